/*
 * Feeds tooltip lines through the mod's tooltip listener via TestGame.hover and checks the
 * translated lines. The tests cover which rules and cache entries apply and in what order, the
 * style each run of text gets, the padding added to a line, and that lines are left alone when
 * translation is off. Game.describe and Game.act print a line's text, width and styled runs.
 */
package com.cyvizo.itemtranslate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Game;

class TooltipTest {
    @BeforeEach
    void start() throws Exception {
        TestGame.start();
        TranslationManager.isEnabled = true;
    }

    @Test
    void rulesRunInOrderOnEachLineAndSiblingThenCachedLookupsLongestFirst() {
        TestGame.rules("Main Attack Damage=主要攻擊傷害", "Damage=傷害");
        // Fire Aspect must win over Fire, the longer key first, for the last line to come out as
        // 火焰附加, 火.
        TranslationManager.googleCache.putAll(Map.of("Fire", "火", "Fire Aspect", "火焰附加"));
        class_2561 untouched = class_2561.method_43470("+12%");
        class_2561 line = class_2561.method_43470("+5 ")
                .method_10852(class_2561.method_43470("Main Attack Damage"))
                .method_10852(class_2561.method_43470(" Damage"));
        List<class_2561> lines = TestGame.hover(untouched, line, class_2561.method_43470("Fire Aspect, Fire"));
        assertSame(untouched, lines.get(0));
        assertEquals("+5 主要攻擊傷害 傷害", TestGame.plain(lines.get(1)));
        // The original line keeps its text, so the translated line is a new one.
        assertEquals("+5 Main Attack Damage Damage", line.getString());
        assertEquals("火焰附加, 火", TestGame.plain(lines.get(2)));
    }

    @Test
    void codesSetColourAndFormatResetToTheLinesStyleAndNonLatinRunsGetTheFallbackFont() {
        // As the expected runs show, §c sets red, &l adds bold, &r goes back to the line's yellow
        // rather than plain, and &z is dropped while the last & stays.
        TestGame.rules("Health=§c生命Hp&l值&r&z?&");
        class_2561 line = class_2561.method_43470("Health").method_10862(class_2583.field_24360.method_10977(class_124.method_544('E')));
        assertEquals("""
                生命Hp值?&  (52 px)
                  "生命" red font minecraft:default
                  "Hp" red
                  "值" red bold font minecraft:default
                  "?&" yellow""", Game.describe(TestGame.hover(line).get(0)));
    }

    @Test
    void hoverPadsANarrowerTranslationWithTheExactSpacesOrTheNearestAndAWiderOneNot() throws Exception {
        TestGame.rules("Max Damage=最大傷害值", "Sword=劍劍劍", "Hi=你好嗎");
        TestGame.output();
        // Max Damage and Sword get trailing spaces, one of them bold, while the Hi line gets none.
        Game.act(TestGame.client, "hover Max Damage | Sword | Hi");
        assertEquals("""
                最大傷害值     (58 px)
                  "最大傷害值" font minecraft:default
                  "  " plain
                  " " bold
                劍劍劍   (31 px)
                  "劍劍劍" font minecraft:default
                  " " plain
                你好嗎  (27 px)
                  "你好嗎" font minecraft:default
                """, TestGame.output());
    }

    @Test
    void whileTranslationIsOffLinesAreLeftAsTheyAre() {
        TestGame.rules("Sword=劍");
        TranslationManager.isEnabled = false;
        class_2561 line = class_2561.method_43470("Sword");
        assertSame(line, TestGame.hover(line).get(0));
    }
}
