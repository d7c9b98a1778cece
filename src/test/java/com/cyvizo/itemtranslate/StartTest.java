/*
 * Checks what a start of the mod leaves behind and how TranslationManager.init reads the config
 * files back. The first test looks at the output and files that TestGame captured at its single
 * start on an empty config folder. The second test overwrites both files and calls init again.
 */
package com.cyvizo.itemtranslate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.class_304;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void aStartOnAnEmptyConfigFolderWritesTheDefaultsAndRegistersTheKeys() throws Exception {
        TestGame.start();
        assertTrue(TestGame.startOutput.contains("翻譯模組已在客戶端啟動！"), TestGame.startOutput);
        JsonObject data = JsonParser.parseString(TestGame.dataAfterStart).getAsJsonObject();
        assertEquals(TranslationManager.getDefaultRules(),
                data.getAsJsonArray("rules").asList().stream().map(rule -> rule.getAsString()).toList());
        assertEquals(0, data.getAsJsonObject("cache").size());
        assertEquals("zh-TW", JsonParser.parseString(TestGame.settingsAfterStart).getAsJsonObject().get("targetLanguage").getAsString());
        // The key ids with their default keys, in the order they were registered.
        assertEquals(List.of("key.itemtranslate.toggle=key.keyboard.o", "key.itemtranslate.google=key.keyboard.g",
                "key.itemtranslate.reload=key.keyboard.p"),
                class_304.ALL.stream().map(key -> key.id + "=" + key.method_1428()).toList());
    }

    @Test
    void aStartReadsExistingFilesAndADataFileThatFailsToParseLeavesRulesAndCacheEmpty() throws Exception {
        TestGame.start();
        Files.writeString(TestGame.DATA, "{\"rules\": [\"Sword=劍\"], \"cache\": {\"Iron\": \"鐵\"}}");
        Files.writeString(TestGame.SETTINGS, "{\"targetLanguage\": \"ja\"}");
        TranslationManager.init();
        assertEquals(List.of("Sword=劍"), TranslationManager.priorityRules);
        assertEquals(Map.of("Iron", "鐵"), TranslationManager.googleCache);
        assertEquals("ja", TranslationManager.targetLanguage);

        // A data file that fails to parse empties both the rules and the cache, rather than
        // keeping the values just loaded.
        Files.writeString(TestGame.DATA, "{\"rules\": [\"Sword=");
        TranslationManager.init();
        assertTrue(TranslationManager.priorityRules.isEmpty());
        assertTrue(TranslationManager.googleCache.isEmpty());
        // Only the field is put back; the settings file still says ja.
        TranslationManager.targetLanguage = "zh-TW";
    }
}
