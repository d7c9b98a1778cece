/*
 * Holds the mod's translation state in static fields and turns English text into the target
 * language by plain substring replacement. init must run first: it sets the two file paths that
 * saveAll needs, then loads the settings and data files, or writes the built-in rules when no data
 * file exists yet. getTranslation applies the user's ordered rules and then the cached Google
 * results, longest key first. fetchGoogleTranslation fills that cache from the public Google
 * Translate endpoint and saves it. The config screen edits the same fields and calls the list
 * converters, import, export and saveAll.
 */
package com.cyvizo.itemtranslate;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;

public class TranslationManager {
    public static boolean isEnabled = true;
    public static String targetLanguage = "zh-TW";
    /**
     * Each entry is "keyword=replacement", and list order is the order in which getTranslation
     * applies them. The field is not final because the config screen assigns a new list to it.
     */
    public static List<String> priorityRules = new ArrayList<>();
    /**
     * Maps the exact English text that was sent for translation to the result; saveAll copies it
     * into a HashMap before writing.
     */
    public static final ConcurrentHashMap<String, String> googleCache = new ConcurrentHashMap<>();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * Set only by init; until then saveAll's writes fail and are silently skipped.
     */
    private static File dataFile;
    private static File settingsFile;

    /**
     * Layout of the data file and of imported and exported files: a 'rules' list and a 'cache'
     * object. A field missing or set to null in the JSON stays null, hence the null checks on load.
     */
    private static class TranslationData {
        List<String> rules;
        Map<String, String> cache;
    }

    public static void init() {
        // Clearing first makes a repeated init reload the data instead of appending duplicates.
        priorityRules.clear();
        googleCache.clear();

        Path configDir = FabricLoader.getInstance().getConfigDir();
        dataFile = configDir.resolve("itemtranslate_data.json").toFile();
        settingsFile = configDir.resolve("itemtranslate_settings.json").toFile();

        if (settingsFile.exists()) {
            try (FileReader reader = new FileReader(settingsFile, StandardCharsets.UTF_8)) {
                // Only the targetLanguage key is read; a malformed or unreadable file leaves the
                // current language in place.
                Map<String, String> settings = GSON.fromJson(reader, new TypeToken<Map<String, String>>(){}.getType());
                if (settings != null && settings.containsKey("targetLanguage")) {
                    targetLanguage = settings.get("targetLanguage");
                }
            } catch (Exception ignored) {}
        }

        if (dataFile.exists()) {
            try (FileReader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
                TranslationData data = GSON.fromJson(reader, TranslationData.class);
                if (data != null) {
                    if (data.rules != null) priorityRules.addAll(data.rules);
                    if (data.cache != null) googleCache.putAll(data.cache);
                }
            } catch (Exception ignored) {}
        } else {
            // Defaults are written only when the data file is absent; a file that exists but fails
            // to parse leaves the rules empty and is not overwritten.
            loadDefaultRules();
            saveAll();
        }
    }

    // 長詞排在短詞之前，避免短詞先被替換而破壞長詞
    public static List<String> getDefaultRules() {
        // A new mutable list is returned so callers can change it. Longer keys come before the
        // shorter keys they contain, for example "Earth Defence" before "Defence" and "Main Attack
        // Damage" before "Damage".
        return new ArrayList<>(Arrays.asList(
                "Unidentified=未鑑定的",
                "Gathering XP Bonus=採集經驗加成",
                "Main Attack Damage=主要攻擊傷害", // 保護長詞
                "Main Attack Range=主要攻擊範圍",
                "Spell Damage=技能傷害",
                "Earth Damage=地屬性 傷害",
                "Thunder Damage=雷屬性 傷害",
                "Water Damage=水屬性 傷害",
                "Fire Damage=火屬性 傷害",
                "Air Damage=風屬性 傷害",

                "Elemental Defences=屬性防禦",
                "Earth Defence=地屬性 防禦",  // 保護長詞
                "Thunder Defence=雷屬性 防禦",
                "Water Defence=水屬性 防禦",
                "Fire Defence=火屬性 防禦",
                "Air Defence=風屬性 防禦",
                "Health Regen=生命回復",
                "Mana Regen=魔力回復",
                "Life Steal=生命偷取",
                "Mana Steal=魔力偷取",
                "Attack Speed=攻擊速度",
                "Movement Speed=移動速度",
                "Walk Speed=行走速度",
                "Sprint Regen=衝刺回復",
                "Loot Bonus=掉寶加成",
                "XP Bonus=經驗加成",
                "Ability Points=能力點數",

                "Area of Effect=作用範圍",
                "Mana Cost=消耗魔力",
                "Total Damage=總傷害",
                "DPS=每秒傷害",
                "Circle-Shaped=圓形範圍",
                "Main Attack=主要攻擊",

                "Reflection=傷害反射",
                "Exploding=爆炸",
                "Stealing=偷竊",
                "Poison=毒屬性傷害",
                "Thorns=荊棘",

                "Strength=力量",
                "Dexterity=敏捷",
                "Intelligence=智力",
                "Defence=防禦",
                "Agility=閃避",

                // === 物品稀有度 ===
                "Mythic=神話",
                "Fabled=傳說",
                "Legendary=傳奇",
                "Rare=稀有",
                "Unique=獨特",
                "Normal=普通",

                // === 職業 ===
                "Archer=弓箭手",
                "Hunter=獵人",
                "Warrior=戰士",
                "Knight=騎士",
                "Mage=法師",
                "Dark Wizard=黑魔法師",
                "Assassin=刺客",
                "Ninja=忍者",
                "Shaman=薩滿",
                "Skyseer=天視者",

                // === 核心屬性 (放在防禦之後) ===
                "Health=生命值",
                "Damage=傷害",
                "Range=範圍",
                "Class Type=職業類型",
                "Experience=經驗",
                "Combat=戰鬥",
                "Level=等級",
                "Blocks=格",

                // === 屬性命名 ===
                "Earth=地屬性",
                "Thunder=雷屬性",
                "Water=水屬性",
                "Fire=火屬性",
                "Air=風屬性",

                // === 其他分類 ===
                "Neutral=無屬性",
                "Set=套裝"
        ));
    }

    /**
     * Replaces the current rules in memory only; nothing is saved here.
     */
    public static void loadDefaultRules() {
        priorityRules.clear();
        priorityRules.addAll(getDefaultRules());
    }

    /**
     * Matches the raw entry prefix with no trimming, so an entry "Health = x" does not count as a
     * rule for "Health".
     */
    public static boolean hasRule(String keyword) {
        for (String rule : priorityRules) {
            if (rule.startsWith(keyword + "=")) return true;
        }
        return false;
    }

    public static String getTranslation(String originalText) {
        // Null, empty or whitespace-only input is returned as it is.
        if (originalText == null || originalText.trim().isEmpty()) return originalText;

        String processedText = originalText;

        // 1. 第一階段：內建規則 (遵從排列的絕對順序)
        for (String rule : priorityRules) {
            if (rule.contains("=")) {
                // Limit 2 splits at the first '=' only, so "A=B=C" gives the keyword "A" and the
                // replacement "B=C".
                String[] parts = rule.split("=", 2);
                String keyword = parts[0].trim();
                String replacement = parts[1].trim();
                if (!keyword.isEmpty()) {
                    // replace is literal, case-sensitive and hits every occurrence, and each rule
                    // sees the output of the rules before it. For "Main Attack Damage", the
                    // default order yields 主要攻擊傷害; with "Damage" first, the text becomes "Main
                    // Attack 傷害" and the long rule no longer matches.
                    processedText = processedText.replace(keyword, replacement);
                }
            }
        }

        // 2. 第二階段：套用 Google 翻譯暫存 (依長度排序，長詞優先)
        List<Map.Entry<String, String>> sortedGoogle = new ArrayList<>(googleCache.entrySet());
        // Copied into a list because the map has no order; sorting by descending key length
        // replaces "Earth Damage" (12 characters) before "Damage" (6).
        sortedGoogle.sort((a, b) -> Integer.compare(b.getKey().length(), a.getKey().length()));

        for (var entry : sortedGoogle) {
            if (!entry.getKey().isEmpty()) processedText = processedText.replace(entry.getKey(), entry.getValue());
        }

        return processedText;
    }

    public static void saveAll() {
        TranslationData data = new TranslationData();
        // The live rule list is serialized directly, while the cache is snapshotted into a
        // HashMap.
        data.rules = priorityRules;
        data.cache = new HashMap<>(googleCache);

        // The two files are written independently, so a failure on one still lets the other be
        // written; errors are dropped silently.
        try (FileWriter writer = new FileWriter(dataFile, StandardCharsets.UTF_8)) {
            GSON.toJson(data, writer);
        } catch (Exception ignored) {}

        Map<String, String> settings = new HashMap<>();
        settings.put("targetLanguage", targetLanguage);
        try (FileWriter writer = new FileWriter(settingsFile, StandardCharsets.UTF_8)) {
            GSON.toJson(settings, writer);
        } catch (Exception ignored) {}
    }

    public static List<String> getGoogleCacheAsList() {
        List<String> list = new ArrayList<>();
        // Keys are sorted alphabetically so the editor shows the cache in a stable order.
        List<String> keys = new ArrayList<>(googleCache.keySet());
        Collections.sort(keys);
        for (String key : keys) list.add(key + "=" + googleCache.get(key));
        return list;
    }

    public static void setGoogleCacheFromList(List<String> list) {
        // Clearing first makes lines removed in the editor disappear from the cache. Lines without
        // '=' or with a blank key are skipped, and a repeated key keeps its last value.
        googleCache.clear();
        for (String line : list) {
            if (line.contains("=")) {
                String[] parts = line.split("=", 2);
                if (!parts[0].trim().isEmpty()) googleCache.put(parts[0].trim(), parts[1].trim());
            }
        }
        saveAll();
    }

    /**
     * A missing or unparsable file changes nothing. Only the sections present in the file replace
     * current data, so a file holding just "rules" keeps the existing cache.
     */
    public static void importJson(String path) {
        File file = new File(path);
        if (file.exists()) {
            try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
                TranslationData data = GSON.fromJson(reader, TranslationData.class);
                if (data != null) {
                    if (data.rules != null) { priorityRules.clear(); priorityRules.addAll(data.rules); }
                    if (data.cache != null) { googleCache.clear(); googleCache.putAll(data.cache); }
                    saveAll();
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Uses the same layout as the data file, so the output can be imported again; write errors are
     * ignored.
     */
    public static void exportJson(String path) {
        TranslationData data = new TranslationData();
        data.rules = priorityRules;
        data.cache = new HashMap<>(googleCache);
        try (FileWriter writer = new FileWriter(new File(path), StandardCharsets.UTF_8)) {
            GSON.toJson(data, writer);
        } catch (Exception ignored) {}
    }

    public static String extractCleanEnglish(String raw) {
        // Keeps only ASCII letters, whitespace and apostrophes, then collapses the spaces: "§c+12%
        // Main Attack Damage" becomes "c Main Attack Damage". raw must not be null.
        String cleaned = raw.replaceAll("[^a-zA-Z\\s']", " ");
        return cleaned.replaceAll("\\s+", " ").trim();
    }

    public static String fetchGoogleTranslation(String text) {
        try {
            // The source language is fixed to English, and the target code is inserted as it is,
            // so it must be a code the service accepts, such as zh-TW.
            String urlStr = "https://translate.googleapis.com/translate_a/single?client=gtx&sl=en&tl=" + targetLanguage + "&dt=t&q=" + java.net.URLEncoder.encode(text, "UTF-8");
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(urlStr).openConnection();
            conn.setRequestProperty("User-Agent", "Mozilla/5.0");
            try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                StringBuilder response = new StringBuilder(); String line;
                while ((line = in.readLine()) != null) response.append(line);
                // The code reads the reply as a nested array whose first element lists the
                // segments; the first item of each segment is joined to form the translated text.
                com.google.gson.JsonArray jsonArray = com.google.gson.JsonParser.parseString(response.toString()).getAsJsonArray();
                com.google.gson.JsonArray segments = jsonArray.get(0).getAsJsonArray();
                StringBuilder translated = new StringBuilder();
                for (com.google.gson.JsonElement segment : segments) translated.append(segment.getAsJsonArray().get(0).getAsString());
                String result = translated.toString().trim();
                // Each successful fetch is cached under the exact text that was sent and written
                // to disk at once through saveAll.
                googleCache.put(text, result);
                saveAll();
                return result;
            }
        } catch (Exception e) { return null; }
    }
}
