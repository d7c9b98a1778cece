/*
 * Presses real keys in the game window through TestGame.press and checks what the mod does on
 * each. The o key toggles translation, g looks up the words of the last tooltip that no rule or
 * cache entry covers, and p opens the settings screen. Each key acts once per press, however many
 * ticks it is held, and only with certain screens current; each test sets that screen with
 * method_1507 before pressing.
 */
package com.cyvizo.itemtranslate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import dev.isxander.yacl3.api.YetAnotherConfigLib;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_465;

import org.junit.jupiter.api.Test;

class KeysTest {
    private static List<String> lines(String output, String prefix) {
        return output.lines().filter(line -> line.startsWith(prefix)).toList();
    }

    @Test
    void oTogglesTranslationOncePerPressOnlyInAContainerScreen() throws Exception {
        class_310 client = TestGame.start();
        TranslationManager.isEnabled = true;
        client.method_1507(null);
        TestGame.press("o", 1);
        assertTrue(TranslationManager.isEnabled);
        client.method_1507(new class_465(null));
        TestGame.output();
        // Held over three ticks, the key still toggles only once, so translation goes off.
        TestGame.press("o", 3);
        assertFalse(TranslationManager.isEnabled);
        TestGame.press("o", 1);
        assertTrue(TranslationManager.isEnabled);
        client.method_1507(new class_465("anvil", null, new class_342()));
        TestGame.press("o", 1);
        assertTrue(TranslationManager.isEnabled);
        // Only the two presses in the plain container screen print; the presses with no screen and
        // with the anvil screen print nothing.
        assertEquals(List.of("[chat] §6[翻譯模組] §f功能已 §c關閉", "[chat] §6[翻譯模組] §f功能已 §a開啟"),
                lines(TestGame.output(), "[chat]"));
    }

    @Test
    void gLooksUpTheLastTooltipsUnknownWordsAndCachesAndSavesThem() throws Exception {
        class_310 client = TestGame.start();
        TranslationManager.isEnabled = true;
        TranslationManager.targetLanguage = "zh-TW";
        TestGame.rules("Damage=傷害");
        TranslationManager.googleCache.put("Shield", "盾");
        client.method_1507(new class_465(null));
        TestGame.hover();
        TestGame.output();
        TestGame.press("g", 1);
        assertEquals("", TestGame.output());

        // Traced: Damage has a rule, Shield is cached and the §a code is dropped, so only Iron and
        // Sword are asked for, in that order.
        TestGame.hover(class_2561.method_43470("§aIron Sword of Damage"), class_2561.method_43470("Shield"));
        client.method_1507(new class_465("anvil", null, new class_342()));
        TestGame.output();
        TestGame.press("g", 1);
        assertEquals("", TestGame.output());
        client.method_1507(new class_465(null));
        TestGame.press("g", 1);
        // Lookups finish over later ticks, so the game is ticked until the done message prints.
        String output = TestGame.await("單字翻譯完成");
        assertEquals(List.of("[translate] q=Iron tl=zh-TW", "[translate] q=Sword tl=zh-TW"), lines(output, "[translate]"));
        assertEquals(Map.of("Shield", "盾", "Iron", "鐵", "Sword", "劍"), TranslationManager.googleCache);
        assertTrue(Files.readString(TestGame.DATA).contains("\"Sword\": \"劍\""));
        assertEquals("鐵 劍 of 傷害", TestGame.plain(TestGame.hover(class_2561.method_43470("Iron Sword of Damage")).get(0)));

        // Every word is now covered, so a second press sends no request.
        TestGame.press("g", 1);
        assertEquals(List.of(), lines(TestGame.await("沒有需要翻譯"), "[translate]"));
    }

    @Test
    void pOpensTheSettingsOverTheCurrentScreenButNotOverChat() throws Exception {
        class_310 client = TestGame.start();
        client.method_1507(null);
        TestGame.press("p", 1);
        // The settings screen's parent is whatever screen was current, here none.
        assertTrue(client.field_1755 instanceof YetAnotherConfigLib.Screen settings && settings.parent == null);
        class_465 inventory = new class_465(null);
        client.method_1507(inventory);
        TestGame.press("p", 1);
        assertTrue(client.field_1755 instanceof YetAnotherConfigLib.Screen settings && settings.parent == inventory);
        class_408 chat = new class_408(null);
        client.method_1507(chat);
        // With a class_408 screen current, the key opens nothing and that screen stays.
        TestGame.press("p", 1);
        assertSame(chat, client.field_1755);
    }
}
