/*
 * Drives the settings screen from ModConfigGui and the JSON import and export of
 * TranslationManager, then checks the manager's static rules, cache and target language and the
 * files on disk. Options are addressed by number as the screen lists them: 3 holds the rules, 4
 * the cache and 5 the target language. An edit reaches the manager only when save runs. The tests
 * share the manager's static state, so each one first sets the rules or puts back the language it
 * changed.
 */
package com.cyvizo.itemtranslate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import dev.isxander.yacl3.api.YetAnotherConfigLib;
import net.minecraft.class_2561;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigScreenTest {
    @BeforeEach
    void start() throws Exception {
        TestGame.start();
        // The flag is static and another test turns it off, but the hover check below needs
        // translation on.
        TranslationManager.isEnabled = true;
    }

    private static YetAnotherConfigLib.Screen screen() {
        return (YetAnotherConfigLib.Screen) ModConfigGui.create(null);
    }

    @Test
    void rulesSaveResetAndUndo() throws Exception {
        TestGame.rules("Sword=劍");
        YetAnotherConfigLib.Screen screen = screen();
        // Reset shows the default, then undo reads the rules back through the getter, so the shown
        // value must again be Sword=劍.
        screen.reset(3);
        screen.undo(3);
        assertTrue(screen.toString().contains("3. 📋 翻譯規則總表: Sword=劍\n"), screen.toString());

        // The text is split on '|' with the spaces around it trimmed, which gives two entries in
        // this order.
        screen.set(3, "Iron Sword=鐵劍 | Sword=劍");
        screen.save();
        assertEquals(List.of("Iron Sword=鐵劍", "Sword=劍"), TranslationManager.priorityRules);
        assertTrue(Files.readString(TestGame.DATA).contains("鐵劍"));
        assertEquals("鐵劍", TestGame.hover(class_2561.method_43470("Iron Sword")).get(0).getString().strip());

        screen.reset(3);
        screen.save();
        assertEquals(List.of(), TranslationManager.priorityRules);
    }

    @Test
    void cacheSaveReplacesItAndDropsLinesWithoutAKey() throws Exception {
        TestGame.rules();
        TranslationManager.googleCache.put("Bow", "弓");
        YetAnotherConfigLib.Screen screen = screen();
        // Traced: 'no key' has no '=' and '=劍' has an empty key, so both are dropped; the later
        // Iron=鐵鐵 replaces Iron=鐵; 'Sword = 劍' is trimmed; Bow goes because save replaces the
        // whole cache.
        screen.set(4, "Iron=鐵 | no key | =劍 | Iron=鐵鐵 | Sword = 劍");
        screen.save();
        assertEquals(Map.of("Iron", "鐵鐵", "Sword", "劍"), TranslationManager.googleCache);
        assertTrue(Files.readString(TestGame.DATA).contains("鐵鐵"));
    }

    @Test
    void targetLanguageSaveWritesTheSettingsAndLookupsAskForIt() throws Exception {
        YetAnotherConfigLib.Screen screen = screen();
        screen.set(5, "ja");
        screen.save();
        // The field is changed by hand so that init can only get ja back by reading the settings
        // file.
        TranslationManager.targetLanguage = "zh-TW";
        TranslationManager.init();
        assertEquals("ja", TranslationManager.targetLanguage);
        TestGame.output();
        TranslationManager.fetchGoogleTranslation("Iron");
        assertTrue(TestGame.output().contains("[translate] q=Iron tl=ja"));
        TranslationManager.targetLanguage = "zh-TW";
    }

    @Test
    void importReplacesOnlyTheSectionsTheFileHasAndAnExportComesBackUnchanged(@TempDir Path folder) throws Exception {
        TestGame.rules("Sword=劍");
        TranslationManager.googleCache.put("Iron", "鐵");
        Path exported = folder.resolve("export.json");
        TranslationManager.exportJson(exported.toString());

        // This file has only a rules section, so the rules are replaced and the cache is kept.
        Files.writeString(folder.resolve("rules.json"), "{\"rules\": [\"Bow=弓\"]}");
        TranslationManager.importJson(folder.resolve("rules.json").toString());
        assertEquals(List.of("Bow=弓"), TranslationManager.priorityRules);
        assertEquals(Map.of("Iron", "鐵"), TranslationManager.googleCache);
        assertTrue(Files.readString(TestGame.DATA).contains("Bow=弓"));

        // A truncated file and a missing one must both leave the rules as they were.
        Files.writeString(folder.resolve("broken.json"), "{\"rules\": [\"Shield=");
        TranslationManager.importJson(folder.resolve("broken.json").toString());
        TranslationManager.importJson(folder.resolve("missing.json").toString());
        assertEquals(List.of("Bow=弓"), TranslationManager.priorityRules);

        TranslationManager.importJson(exported.toString());
        assertEquals(List.of("Sword=劍"), TranslationManager.priorityRules);
        assertEquals(Map.of("Iron", "鐵"), TranslationManager.googleCache);
    }
}
