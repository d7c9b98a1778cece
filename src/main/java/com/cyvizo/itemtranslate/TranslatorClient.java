/*
 * Adds client-side translation of item tooltips, driven by three key bindings. At startup it
 * initialises TranslationManager, registers the keys, and hooks a per-tick handler and a tooltip
 * callback. While TranslationManager.isEnabled is set, the tooltip callback records each line's
 * plain text into a shared list and swaps in lines rebuilt by translateText from
 * TranslationManager.getTranslation. Each rebuilt line is padded with spaces toward the original
 * width. The tick handler polls keys to flip isEnabled, to open ModConfigGui, or to start a
 * background pass. That pass sends unknown words from the last recorded tooltip to
 * TranslationManager.fetchGoogleTranslation and stores the results in googleCache.
 */
package com.cyvizo.itemtranslate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_11719;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_3675;
import net.minecraft.class_408;
import net.minecraft.class_465;
import net.minecraft.class_5250;
import net.minecraft.class_8828;

import org.lwjgl.glfw.GLFW;

public class TranslatorClient implements ClientModInitializer {

    /**
     * Assigned once in onInitializeClient and read by the tick handler; the toggle and Google keys
     * are polled through GLFW instead of consumed as presses.
     */
    private static class_304 toggleKey;
    private static class_304 reloadKey;
    private static class_304 googleKey;
    /**
     * Plain-text contents of the top-level tooltip lines last seen while translation was on; the
     * tooltip callback clears and refills it, and triggerGoogleTranslation copies it before
     * working off-thread.
     */
    private static List<String> currentHoveredItemRawText = new ArrayList<>();
    /**
     * Key state from the previous tick, so an action fires once on the press edge instead of on
     * every tick the key is held.
     */
    private static boolean wasToggleKeyPressed = false;
    private static boolean wasGoogleKeyPressed = false;
    /**
     * Shared by all three key bindings registered below, built from the identifier
     * itemtranslate:category.
     */
    public static final class_304.class_11900 CATEGORY = class_304.class_11900.method_74698(
        class_2960.method_60655("itemtranslate", "category")
    );

    /**
     * Runs once at client start; TranslationManager.init comes first, ahead of registering the
     * callbacks that read TranslationManager.
     */
    @Override
    public void onInitializeClient() {
        TranslationManager.init();
        System.out.println("翻譯模組已在客戶端啟動！");

        // Default keys are O for toggle, G for the Google lookup and P for the config screen; the
        // tick handler reads each binding's current key every tick, so rebinding takes effect at
        // once.
        toggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.itemtranslate.toggle",
            class_3675.class_307.field_1668, GLFW.GLFW_KEY_O, CATEGORY
        ));

        googleKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.itemtranslate.google",
            class_3675.class_307.field_1668, GLFW.GLFW_KEY_G, CATEGORY
        ));

        reloadKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.itemtranslate.reload",
            class_3675.class_307.field_1668, GLFW.GLFW_KEY_P, CATEGORY
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The while loop drains every queued press of the reload key in one tick; each press
            // opens ModConfigGui with the current screen passed in, except when that screen is a
            // class_408.
            while (reloadKey.method_1436()) {
                if (!(client.field_1755 instanceof class_408)) {
                    class_310.method_1551().method_1507(ModConfigGui.create(client.field_1755));
                }
            }

            // Raw polling needs the window handle, so the whole block is skipped while
            // method_22683 returns null.
            if (client.method_22683() != null) {
                long windowHandle = client.method_22683().method_4490();
                
                // Poll the bound keys directly so they also work while a container screen is open
                int currentToggleCode = GLFW.GLFW_KEY_UNKNOWN;
                int currentGoogleCode = GLFW.GLFW_KEY_UNKNOWN;
                // If resolving a binding throws, its code stays GLFW_KEY_UNKNOWN, so that key is
                // ignored for this tick and its previous-state flag is left untouched.
                try {
                    currentToggleCode = class_3675.method_15981(toggleKey.method_1428()).method_1444();
                    currentGoogleCode = class_3675.method_15981(googleKey.method_1428()).method_1444();
                } catch (Exception ignored) {}

                if (currentToggleCode != GLFW.GLFW_KEY_UNKNOWN) {
                    boolean isTogglePressed = GLFW.glfwGetKey(windowHandle, currentToggleCode) == GLFW.GLFW_PRESS;
                    if (isTogglePressed && !wasToggleKeyPressed) {
                        // Toggling only takes effect while a class_465 screen is open and no text
                        // field in it has focus, so typing the key's letter there does not toggle.
                        if (client.field_1755 instanceof class_465 && !(client.field_1755.method_25399() instanceof class_342)) {
                            TranslationManager.isEnabled = !TranslationManager.isEnabled;
                            if (client.field_1724 != null) {
                                client.field_1724.method_7353(class_2561.method_43470("§6[翻譯模組] §f功能已 " + (TranslationManager.isEnabled ? "§a開啟" : "§c關閉")), false);
                            }
                        }
                    }
                    // The flag is updated whether or not the screen check passed, so holding the
                    // key while a screen opens does nothing until it is released and pressed
                    // again.
                    wasToggleKeyPressed = isTogglePressed;
                }

                if (currentGoogleCode != GLFW.GLFW_KEY_UNKNOWN) {
                    boolean isGooglePressed = GLFW.glfwGetKey(windowHandle, currentGoogleCode) == GLFW.GLFW_PRESS;
                    if (isGooglePressed && !wasGoogleKeyPressed) {
                        // Same press-edge and screen rules as the toggle key.
                        if (client.field_1755 instanceof class_465 && !(client.field_1755.method_25399() instanceof class_342)) {
                            triggerGoogleTranslation(client);
                        }
                    }
                    wasGoogleKeyPressed = isGooglePressed;
                }
            }
        });

        // When translation is off the callback returns at once, leaving both the tooltip and the
        // recorded word list as they were.
        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> {
            if (!TranslationManager.isEnabled) return; // If off, do nothing at all!
            
            // Rebuilt for each tooltip, so it always reflects the most recently rendered item;
            // only the direct plain-text content of top-level lines is kept, not their siblings.
            currentHoveredItemRawText.clear();

            for (int i = 0; i < lines.size(); i++) {
                class_2561 original = lines.get(i);
                
                if (original.method_10851() instanceof class_8828 plainText) {
                    currentHoveredItemRawText.add(plainText.comp_737());
                }

                class_2561 newLine = translateText(original);
                
                // translateText returns the very same object when nothing changed, so this
                // identity check leaves untouched lines in place.
                if (newLine != original) {
                    lines.set(i, newLine);
                }
            }
        });
    }

    /**
     * Collects candidate words from the recorded tooltip on a background task, fetches a
     * translation for each new one, and reports the outcome in chat from the client thread.
     */
    private static void triggerGoogleTranslation(class_310 client) {
        // Nothing is recorded unless a tooltip was shown with translation enabled, and in that
        // case no message or request is made.
        if (currentHoveredItemRawText.isEmpty()) return;
        
        if (client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_43470("§6[翻譯模組] §e正在連線至 Google 翻譯提取單字..."), false);
        }

        // Copied on the client thread because the tooltip callback clears and refills the shared
        // list while the background task runs.
        List<String> snapshot = new ArrayList<>(currentHoveredItemRawText);
        CompletableFuture.runAsync(() -> {
            boolean addedAny = false;
            // Matches runs of three or more ASCII letters; for "§aIron Sword" the colour code is
            // stripped first, giving "Iron" and "Sword", while a word like "of" is too short.
            Pattern wordPattern = Pattern.compile("[a-zA-Z]{3,}");

            for (String raw : snapshot) {
                String noColorLine = raw.replaceAll("(?i)[§&][0-9a-fk-or]", "");
                Matcher matcher = wordPattern.matcher(noColorLine);

                while (matcher.find()) {
                    String word = matcher.group();
                    // Words with a rule or a cache entry are skipped with no request and no pause;
                    // a repeated word in the same snapshot is skipped after a successful fetch,
                    // but fetched again if the first attempt was not cached.
                    if (!TranslationManager.hasRule(word) && !TranslationManager.googleCache.containsKey(word)) {
                        String translated = TranslationManager.fetchGoogleTranslation(word);
                        // Only a non-empty result that differs from the word, ignoring case, is
                        // cached and counts as new.
                        if (translated != null && !translated.equalsIgnoreCase(word) && !translated.isEmpty()) {
                            TranslationManager.googleCache.put(word, translated);
                            addedAny = true;
                        }
                        
                        try {
                            Thread.sleep(200); // Pause between requests
                        } catch (InterruptedException ignored) {}
                    }
                }
            }

            // Chat belongs to the client thread, so the result is posted there.
            boolean added = addedAny;
            // Exactly one of two messages is sent: success if at least one new word was cached in
            // this pass, otherwise the nothing-new message.
            client.execute(() -> {
                if (added) {
                    if (client.field_1724 != null) {
                        client.field_1724.method_7353(class_2561.method_43470("§6[翻譯模組] §a單字翻譯完成！滑鼠移動一下裝備即可更新畫面！"), false);
                    }
                } else {
                    if (client.field_1724 != null) {
                        client.field_1724.method_7353(class_2561.method_43470("§6[翻譯模組] §c該物品沒有需要翻譯的新英文單字。"), false);
                    }
                }
            });
        });
    }


    /**
     * Rebuilds a text tree bottom-up: siblings are translated first, then the node's own
     * plain-text content is looked up. It returns original itself if nothing changed anywhere, a
     * new node holding the translated content followed by the siblings, or a method_27661 result
     * with replaced siblings when only children changed.
     */
    private static class_2561 translateText(class_2561 original) {
        boolean hasTranslatedChild = false;
        List<class_2561> newSiblings = new ArrayList<>();
        for (class_2561 sibling : original.method_10855()) {
            class_2561 newSibling = translateText(sibling);
            newSiblings.add(newSibling);
            if (newSibling != sibling) {
                hasTranslatedChild = true;
            }
        }

        boolean isTranslated = false;
        class_5250 replacement = null;

        class_310 client = class_310.method_1551();
        // Only class_8828 content is translated; other content keeps its text and can change only
        // through its siblings.
        if (original.method_10851() instanceof class_8828 plainText) {
            String rawStr = plainText.comp_737();
            String translatedStr = TranslationManager.getTranslation(rawStr);
            
            if (!translatedStr.equals(rawStr)) {
                isTranslated = true;
                
                class_2583 itemStyle = original.method_10866();
                replacement = class_2561.method_43473().method_10862(itemStyle);

                // 1. Calculate and match original text width for alignment
                int origWidth = (client.field_1772 != null) ? client.field_1772.method_27525(class_2561.method_43470(rawStr).method_10862(itemStyle)) : 0;

                // 2. Build the translated Text structure with manual formatting code support
                class_2583 currentStyle = itemStyle;
                StringBuilder currentSegment = new StringBuilder();
                boolean wasFallback = false;

                // A '§' or '&' followed by another character ends the current run and changes
                // currentStyle; other characters are grouped by needsFallbackFont. For "&cAb中文",
                // '&c' updates the style, then "Ab" and "中文" become two siblings, the second
                // styled through method_27704(class_11719.field_61972).
                for (int i = 0; i < translatedStr.length(); i++) {
                    char c = translatedStr.charAt(i);
                    
                    // A lone '§' or '&' as the last character fails the bounds check and is kept
                    // as ordinary text.
                    if ((c == '§' || c == '&') && i + 1 < translatedStr.length()) {
                        char code = translatedStr.charAt(i + 1);
                        
                        // Flush current segment
                        if (currentSegment.length() > 0) {
                            class_2583 segStyle = wasFallback ? currentStyle.method_27704(class_11719.field_61972) : currentStyle;
                            replacement.method_10852(class_2561.method_43470(currentSegment.toString()).method_10862(segStyle));
                            currentSegment.setLength(0);
                        }

                        // A code character with no match from method_544 is dropped along with its
                        // prefix and leaves the style unchanged.
                        class_124 formatting = class_124.method_544(code);
                        if (formatting != null) {
                            if (formatting.method_543()) { // Color
                                currentStyle = currentStyle.method_10977(formatting);
                            } else if (formatting == class_124.field_1070) { // Reset
                                currentStyle = itemStyle;
                            } else { // Bold, Italic, Underline, Strikethrough, Obfuscated
                                currentStyle = currentStyle.method_27706(formatting);
                            }
                        }
                        // Skips the code character so it is not emitted as text.
                        i++;
                    } else {
                        boolean isFallback = needsFallbackFont(c);
                        
                        // The first character of an empty run sets the run's kind; a change of
                        // kind flushes the run with the style then in effect.
                        if (currentSegment.length() == 0) {
                            wasFallback = isFallback;
                        } else if (isFallback != wasFallback) {
                            class_2583 segStyle = wasFallback ? currentStyle.method_27704(class_11719.field_61972) : currentStyle;
                            replacement.method_10852(class_2561.method_43470(currentSegment.toString()).method_10862(segStyle));
                            currentSegment.setLength(0);
                            wasFallback = isFallback;
                        }
                        currentSegment.append(c);
                    }
                }

                // Flush last segment
                if (currentSegment.length() > 0) {
                    class_2583 segStyle = wasFallback ? currentStyle.method_27704(class_11719.field_61972) : currentStyle;
                    replacement.method_10852(class_2561.method_43470(currentSegment.toString()).method_10862(segStyle));
                }

                if (client.field_1772 != null) {
                    int transWidth = client.field_1772.method_27525(replacement);
                    int diff = origWidth - transWidth;

                    // Padding is appended only when the translation is narrower; a wider
                    // translation is left as is.
                    if (diff > 0) {
                        int spaceWidth = client.field_1772.method_27525(class_2561.method_43470(" ").method_10862(class_2583.field_24360));
                        int boldSpaceWidth = client.field_1772.method_27525(class_2561.method_43470(" ").method_10862(class_2583.field_24360.method_10982(true)));
                        
                        // Widths 4 and 5 are used if measuring a space gives zero or less, which
                        // also keeps the divisions below from dividing by zero.
                        if (spaceWidth <= 0) spaceWidth = 4;
                        if (boldSpaceWidth <= 0) boldSpaceWidth = 5;

                        // Find a mix of bold and normal spaces that pads the width exactly
                        int countBold = 0;
                        int countNormal = 0;
                        boolean found = false;

                        // Tries 0, 1, 2 and more bold spaces, taking the first count whose
                        // leftover width is a non-negative multiple of the normal space width.
                        // With widths 4 and 5 and diff 13, b=0 leaves 13, not a multiple of 4,
                        // while b=1 leaves 8, giving one bold and two normal spaces.
                        for (int b = 0; b <= (diff / boldSpaceWidth) + 1; b++) {
                            int remainder = diff - (b * boldSpaceWidth);
                            if (remainder >= 0 && remainder % spaceWidth == 0) {
                                countBold = b;
                                countNormal = remainder / spaceWidth;
                                found = true;
                                break;
                            }
                        }

                        if (found) {
                            if (countNormal > 0) {
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < countNormal; i++) sb.append(" ");
                                replacement.method_10852(class_2561.method_43470(sb.toString()).method_10862(class_2583.field_24360));
                            }
                            if (countBold > 0) {
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < countBold; i++) sb.append(" ");
                                replacement.method_10852(class_2561.method_43470(sb.toString()).method_10862(class_2583.field_24360.method_10982(true)));
                            }
                        } else {
                            // With no exact mix, rounds to the nearest count of normal spaces;
                            // widths 4 and 5 with diff 7 find no mix up to b=2, so round(1.75)
                            // gives 2 spaces.
                            int approxSpaces = Math.round((float) diff / spaceWidth);
                            if (approxSpaces > 0) {
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < approxSpaces; i++) sb.append(" ");
                                replacement.method_10852(class_2561.method_43470(sb.toString()).method_10862(class_2583.field_24360));
                            }
                        }
                    }
                }
            }
        }

        // Translated siblings are appended after the padding, so the padding sits between the
        // node's own text and its children.
        if (isTranslated) {
            for (class_2561 sib : newSiblings) {
                replacement.method_10852(sib);
            }
            return replacement;
        } else if (hasTranslatedChild) {
            // Used when only descendants changed; the sibling list of the method_27661 result is
            // cleared and refilled in the original order.
            class_5250 copy = original.method_27661();
            copy.method_10855().clear();
            for (class_2561 sib : newSiblings) {
                copy.method_10852(sib);
            }
            return copy;
        }
        return original;
    }

    /**
     * Reports whether a UTF-16 char falls in one of the listed ranges; ASCII below 0x80 always
     * yields false, and surrogate halves of characters beyond the Basic Multilingual Plane match
     * no range either.
     */
    private static boolean needsFallbackFont(char c) {
        return (c >= 0x80 && c <= 0x2AF)   || // Supplemental/Extended Latin
               (c >= 0x370 && c <= 0x3FF)  || // Greek
               (c >= 0x400 && c <= 0x52F)  || // Cyrillic
               (c >= 0x590 && c <= 0x5FF)  || // Hebrew
               (c >= 0x600 && c <= 0x8FF)  || // Arabic
               (c >= 0x900 && c <= 0xDFF)  || // Indic (Hindi, Nepali, etc.)
               (c >= 0xE00 && c <= 0xE7F)  || // Thai
                (c >= 0x1E00 && c <= 0x1EFF) || // Latin Extended Additional
                (c >= 0x3000 && c <= 0x303F) || // CJK Symbols and Punctuation
                (c >= 0x3040 && c <= 0x309F) || // Hiragana (Japanese)
                (c >= 0x30A0 && c <= 0x30FF) || // Katakana (Japanese)
                (c >= 0x3130 && c <= 0x318F) || // Hangul Compatibility Jamo (Korean)
                (c >= 0x3400 && c <= 0x4DBF) || // Extended Ideographs
                (c >= 0x4E00 && c <= 0x9FFF) || // Chinese, Japanese (Kanji)
                (c >= 0xAC00 && c <= 0xD7AF) || // Korean Hangul Syllables
                (c >= 0xFF00 && c <= 0xFFEF);   // Fullwidth forms
    }
}
