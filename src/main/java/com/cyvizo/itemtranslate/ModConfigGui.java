/*
 * Builds the config screen for the translation rules, using YACL: two buttons read or write a
 * whole rules file through native file dialogs, two editable string lists show the rule list and
 * the Google cache, and a text option holds the target language. Every option reads and writes
 * TranslationManager's static state directly, so the screen keeps no data of its own and is
 * rebuilt from scratch when an import changes that state. The rule-list and cache setters each
 * save at once, and the builder's save hook saves everything again after the options are applied.
 */
package com.cyvizo.itemtranslate;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.ListOption;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.StringControllerBuilder;

import java.util.ArrayList;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * Only a static factory lives here; no instance is ever created.
 */
public class ModConfigGui {

    /**
     * Returns a new screen that goes back to parent when closed; the import button calls this
     * again with the same parent to rebuild it.
     */
    public static class_437 create(class_437 parent) {
        var builder = YetAnotherConfigLib.createBuilder()
                .title(class_2561.method_43470("ItemTranslate 翻譯配置"));

        // All five options share this single category. The rule list's default is an empty list,
        // so resetting it in the screen empties every rule rather than restoring getDefaultRules.
        // The cache list's setter rebuilds the cache from "key=value" lines. The target language
        // setter only assigns the field, so it reaches disk through the save hook below.
        var mainCategory = ConfigCategory.createBuilder()
                .name(class_2561.method_43470("⚙️ 翻譯規則管理"));

        // 1. 功能按鈕：導入 (Import)
        mainCategory.option(ButtonOption.createBuilder()
                .name(class_2561.method_43470("📥 導入 JSON 規則檔"))
                .action((screen, opt) -> {
                    // The arguments give no default path, no filter patterns and single selection;
                    // a cancelled dialog returns null.
                    String path = TinyFileDialogs.tinyfd_openFileDialog("選擇翻譯規則 JSON", null, null, null, false);
                    if (path != null) {
                        // importJson ignores a missing or malformed file, so in that case the data
                        // stays the same but the screen is still rebuilt.
                        TranslationManager.importJson(path);
                        // The open screen's options hold the values they read when it was built;
                        // replacing it with a fresh create(parent) makes them read the imported
                        // rules and cache.
                        class_310.method_1551().method_1507(create(parent)); // 刷新介面
                    }
                }).build());

        // 2. 功能按鈕：導出 (Export)
        mainCategory.option(ButtonOption.createBuilder()
                .name(class_2561.method_43470("📤 匯出 JSON 規則檔"))
                .action((screen, opt) -> {
                    // Suggests the same file name the mod uses for its own data file, so an export
                    // can later be imported unchanged.
                    String path = TinyFileDialogs.tinyfd_saveFileDialog("匯出翻譯規則", "itemtranslate_data.json", null, null);
                    if (path != null) {
                        TranslationManager.exportJson(path);
                    }
                }).build());

        // 3. 優先翻譯清單 (List)
         mainCategory.option(ListOption.createBuilder()
                .name(class_2561.method_43470("📋 翻譯規則總表"))
                .description(OptionDescription.of(
                        class_2561.method_43470("§e【優先順序運作原理】§f\n" +
                                "由上至下順序。\n" +
                                "排在越上面的詞，會越先被翻譯！\n\n" +
                                "§b❓ 為什麼長詞要排在上面？§f\n" +
                                "假設你有兩個規則：\n" +
                                "1. Damage=傷害\n" +
                                "2. Main Attack Damage=主要攻擊傷害\n" +
                                "如果你把「Damage=傷害」排在最上面，\n" +
                                "程式會先把這句話翻成「Main Attack §c傷害§f」，\n" +
                                "結果輪到第二條時，它就找不到完整的英文了！\n\n" +
                                "§a✅ 正確排法：§f\n" +
                                "先翻長詞：Main Attack Damage=主要攻擊傷害\n" +
                                "再翻短詞：Damage=傷害\n\n" +
                                "§e【🎨 自訂文字顏色與格式】§f\n" +
                                "⚠ §c注意：單字結尾務必加 &r 重置！§f\n\n" +
                                "§a【實用設定範例與實際結果】§f\n" +
                                "1. Health=&c生命值&r  ➡ §c生命值§r\n" +
                                "2. Earth Defense=&2大地防禦&r  ➡ §2大地防禦§r\n" +
                                "3. Legendary=&6&l傳奇&r  ➡  §6§l傳奇§r\n" +
                                "4. Mana Steal=&b&o魔力偷取&r  ➡  §b§o魔力偷取§r\n\n" +
                                "§e【顏色代碼總覽】§f\n" +
                                "&0 黑色   &1 §1深藍§r   &2 §2深綠§r   &3 §3湖藍§r\n" +
                                "&4 §4深紅§r   &5 §5紫色§r   &6 §6金色§r   &7 §7灰色§r\n" +
                                "&8 §8深灰§r   &9 §9藍色§r   &a §a綠色§r   &b §b天藍§r\n" +
                                "&c §c紅色§r   &d §d粉紅§r   &e §e黃色§r   &f §f白色§r\n" +
                                "&l §l粗體§r   &o §o斜體§r   &n §n底線§r   &m §m刪除線§r   &r 重置\n\n" +
                                "§b【操作小提示】§f 點擊右側 `↺` 可一鍵清空，`Undo` 可瞬間復原(清空後並儲存便無法復原)。")
                ))
                .binding(
                        new ArrayList<>(),
                        () -> TranslationManager.priorityRules,
                        val -> { TranslationManager.priorityRules = val; TranslationManager.saveAll(); }
                )
                .controller(StringControllerBuilder::create).initial("")
                .build());

        // 4. Google 暫存清單
        mainCategory.option(ListOption.createBuilder()
                .name(class_2561.method_43470("🌐 Google 翻譯暫存區"))
                .description(OptionDescription.of(
                        class_2561.method_43470("§b【操作小提示】§f\n" +
                                "- 遇到抓不到的詞，請自己手動新增到上方的「翻譯規則總表」。\n" +
                                "- 切換語言時，建議點擊右側 `↺` 一鍵清空暫存（按 `Undo` 可復原）。")
                ))
                .binding(
                        new ArrayList<>(),
                        () -> TranslationManager.getGoogleCacheAsList(),
                        val -> TranslationManager.setGoogleCacheFromList(val)
                )
                .controller(StringControllerBuilder::create).initial("")
                .build());

        // 5. 目標語言
        mainCategory.option(Option.<String>createBuilder()
                .name(class_2561.method_43470("🌎 目標語言代碼"))
                .binding("zh-TW", () -> TranslationManager.targetLanguage, val -> TranslationManager.targetLanguage = val)
                .controller(StringControllerBuilder::create).build());

        builder.category(mainCategory.build());
        // Runs after the changed options are applied, which is the only point where a new
        // targetLanguage is written to the settings file; rule or cache edits get saved a second
        // time here.
        builder.save(TranslationManager::saveAll);
        return builder.build().generateScreen(parent);
    }
}
