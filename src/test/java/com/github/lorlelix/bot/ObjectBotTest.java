/*
 * Checks ObjectBot.init against small nested classes. Typed annotations set every primitive,
 * String and Class field of an Item, including the private label inherited from Base and two
 * IntFields on one field. AnyField stores a factory's value, BotWith initializers run in their
 * listed order before field annotations, and a missing field name or missing no-argument
 * constructor is reported as IllegalArgumentException.
 */
package com.github.lorlelix.bot;

import com.github.lorlelix.bot.annotation.AnyField;
import com.github.lorlelix.bot.annotation.BooleanField;
import com.github.lorlelix.bot.annotation.Bot;
import com.github.lorlelix.bot.annotation.BotInitializer;
import com.github.lorlelix.bot.annotation.BotWith;
import com.github.lorlelix.bot.annotation.ByteField;
import com.github.lorlelix.bot.annotation.CharField;
import com.github.lorlelix.bot.annotation.ClassField;
import com.github.lorlelix.bot.annotation.DoubleField;
import com.github.lorlelix.bot.annotation.FieldFactory;
import com.github.lorlelix.bot.annotation.FloatField;
import com.github.lorlelix.bot.annotation.IntField;
import com.github.lorlelix.bot.annotation.LongField;
import com.github.lorlelix.bot.annotation.ShortField;
import com.github.lorlelix.bot.annotation.StringField;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ObjectBotTest {
    /**
     * Holds label on a superclass so the tests can check that set reaches a private inherited
     * field.
     */
    static class Base {
        private String label;
    }

    static class Item extends Base {
        private boolean flag;
        private byte b;
        private char c;
        private short s;
        private int i;
        /**
         * A second int field, so two IntField annotations on one Bot field can target different
         * names.
         */
        private int j;
        private long l;
        private float f;
        private double d;
        private Class<?> type;
        private Object any;
    }

    static class Typed {
        /**
         * Carries one annotation of each typed kind plus a repeated IntField, so a single init
         * exercises every branch of apply except AnyField.
         */
        @Bot
        @BooleanField(name = "flag", value = true)
        @ByteField(name = "b", value = 1)
        @CharField(name = "c", value = 'x')
        @ShortField(name = "s", value = 2)
        @IntField(name = "i", value = 3)
        @IntField(name = "j", value = 4)
        @LongField(name = "l", value = 5L)
        @FloatField(name = "f", value = 6.5f)
        @DoubleField(name = "d", value = 7.5)
        @StringField(name = "label", value = "base")
        @ClassField(name = "type", value = String.class)
        private Item item;
    }

    @Test
    void typedAnnotationsSetTheirFieldsIncludingSuperclassAndRepeated() {
        Typed target = new Typed();
        ObjectBot.init(target);
        Item item = target.item;
        assertTrue(item.flag);
        assertEquals(1, item.b);
        assertEquals('x', item.c);
        assertEquals(2, item.s);
        assertEquals(3, item.i);
        assertEquals(4, item.j);
        assertEquals(5L, item.l);
        assertEquals(6.5f, item.f);
        assertEquals(7.5, item.d);
        // label is declared on Base, so this value shows that set climbed from Item to its
        // superclass.
        assertEquals("base", ((Base) item).label);
        assertEquals(String.class, item.type);
    }

    static class Answer implements FieldFactory<Integer> {
        public Integer getValue() {
            return 42;
        }
    }

    static class WithAny {
        @Bot
        @AnyField(name = "any", factory = Answer.class)
        Item item;
    }

    @Test
    void anyFieldTakesTheFactoryValue() {
        WithAny target = new WithAny();
        ObjectBot.init(target);
        // The factory's Integer 42 is stored into the Object field any without conversion.
        assertEquals(42, target.item.any);
    }

    static class NameLabel implements BotInitializer {
        public void initializer(ObjectBot bot) {
            bot.set("label", bot.getName());
            bot.set("i", 1);
        }
    }

    static class Suffix implements BotInitializer {
        public void initializer(ObjectBot bot) {
            // Reads the label that NameLabel left, so the result is the bot name plus an
            // exclamation mark only when NameLabel ran first.
            bot.set("label", ((Base) bot.getObject()).label + "!");
            bot.set("i", 2);
        }
    }

    /**
     * Trace for named: NameLabel sets label to first and i to 1, Suffix turns these into first!
     * and 2, then IntField sets i to 3.
     */
    @BotWith({NameLabel.class, Suffix.class})
    static class Initialized {
        @Bot("first")
        @IntField(name = "i", value = 3)
        Item named;

        // With no value and no IntField, this field's bot name is second and its i stays at
        // Suffix's 2.
        @Bot
        Item second;

        // Has no Bot annotation, so init leaves it null.
        Item plain;
    }

    @Test
    void initializersRunInOrderBeforeFieldAnnotations() {
        Initialized target = new Initialized();
        ObjectBot.init(target);
        assertEquals("first!", ((Base) target.named).label);
        assertEquals(3, target.named.i);
        assertEquals("second!", ((Base) target.second).label);
        assertEquals(2, target.second.i);
        // Each Bot field receives its own new instance, even when both fields have the same type.
        assertNotSame(target.named, target.second);
        assertNull(target.plain);
    }

    /**
     * No class in Item's chain declares nope, so set throws with both nope and Item's class name
     * in the message.
     */
    static class Missing {
        @Bot
        @IntField(name = "nope", value = 1)
        Item item;
    }

    /**
     * Has only an int constructor, so creating it for a Bot field fails with
     * IllegalArgumentException naming this class.
     */
    static class NoDefault {
        NoDefault(int value) {
        }
    }

    static class Unconstructible {
        @Bot
        NoDefault item;
    }

    @Test
    void missingFieldOrConstructorIsReported() {
        IllegalArgumentException missing = assertThrows(IllegalArgumentException.class, () -> ObjectBot.init(new Missing()));
        assertTrue(missing.getMessage().contains("nope"));
        assertTrue(missing.getMessage().contains(Item.class.getName()));
        IllegalArgumentException noDefault = assertThrows(IllegalArgumentException.class, () -> ObjectBot.init(new Unconstructible()));
        assertTrue(noDefault.getMessage().contains(NoDefault.class.getName()));
    }
}
