/*
 * Fills each Bot-annotated field declared on a target's own class with a new instance of the
 * field's type, made through its no-argument constructor. init creates the BotWith initializers
 * once. For each annotated field it wraps the new instance in an ObjectBot, runs every initializer
 * in declared order, applies the typed field annotations and only then stores the instance. set is
 * the shared write path for initializers and annotations, and it also reaches fields inherited
 * from superclasses.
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
import com.github.lorlelix.bot.annotation.FloatField;
import com.github.lorlelix.bot.annotation.IntField;
import com.github.lorlelix.bot.annotation.LongField;
import com.github.lorlelix.bot.annotation.ShortField;
import com.github.lorlelix.bot.annotation.StringField;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the {@link Bot} fields of an object with new instances, set up by the
 * {@link BotWith} initializers of the object's class and the field annotations.
 */
public final class ObjectBot {
    /**
     * The Bot annotation's value, or the field's own name when that value is empty.
     */
    private final String name;

    /**
     * The instance being set up; it is written into the target field only after all initializers
     * and annotations have run.
     */
    private final Object object;

    private ObjectBot(String name, Object object) {
        this.name = name;
        this.object = object;
    }

    public static void init(Object target) {
        List<BotInitializer> initializers = new ArrayList<>();
        // The initializers are created once and shared by every Bot field of this target, so any
        // state they keep carries from one field to the next.
        BotWith botWith = target.getClass().getAnnotation(BotWith.class);
        if (botWith != null) {
            for (Class<? extends BotInitializer> type : botWith.value()) {
                initializers.add(newInstance(type));
            }
        }
        // getDeclaredFields lists only fields declared on the target's own class, not inherited
        // ones; fields without Bot are left untouched.
        for (Field field : target.getClass().getDeclaredFields()) {
            Bot annotation = field.getAnnotation(Bot.class);
            if (annotation == null) {
                continue;
            }
            // For example, @Bot("guest") gives the name guest, while a bare @Bot on a field named
            // admin gives admin.
            String name = annotation.value().isEmpty() ? field.getName() : annotation.value();
            ObjectBot bot = new ObjectBot(name, newInstance(field.getType()));
            // Initializers run before apply, so a typed annotation wins over them: an
            // initializer's i=2 is overwritten by IntField i=3.
            for (BotInitializer initializer : initializers) {
                initializer.initializer(bot);
            }
            bot.apply(field);
            store(target, field, bot.object);
        }
    }

    public String getName() {
        return name;
    }

    public Object getObject() {
        return object;
    }

    public void set(String fieldName, Object value) {
        // Walks from the instance's class up to Object; the first class that declares fieldName
        // wins, so a subclass field hides a superclass field with the same name.
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                // Field.set unboxes the annotation value for primitive fields; a value of the
                // wrong type makes Field.set throw IllegalArgumentException.
                store(object, type.getDeclaredField(fieldName), value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name; the message carries both the
        // field name and the class name.
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getName());
    }

    /**
     * Annotation kinds are applied in this fixed order, not in source order, so when two kinds
     * target one name, the kind listed later here wins; every repeated annotation of a kind is
     * applied.
     */
    private void apply(Field field) {
        for (BooleanField f : field.getAnnotationsByType(BooleanField.class)) set(f.name(), f.value());
        for (ByteField f : field.getAnnotationsByType(ByteField.class)) set(f.name(), f.value());
        for (CharField f : field.getAnnotationsByType(CharField.class)) set(f.name(), f.value());
        for (ShortField f : field.getAnnotationsByType(ShortField.class)) set(f.name(), f.value());
        for (IntField f : field.getAnnotationsByType(IntField.class)) set(f.name(), f.value());
        for (LongField f : field.getAnnotationsByType(LongField.class)) set(f.name(), f.value());
        for (FloatField f : field.getAnnotationsByType(FloatField.class)) set(f.name(), f.value());
        for (DoubleField f : field.getAnnotationsByType(DoubleField.class)) set(f.name(), f.value());
        for (StringField f : field.getAnnotationsByType(StringField.class)) set(f.name(), f.value());
        for (ClassField f : field.getAnnotationsByType(ClassField.class)) set(f.name(), f.value());
        // A new factory instance is made for each AnyField, so each bot gets its own getValue
        // result.
        for (AnyField f : field.getAnnotationsByType(AnyField.class)) set(f.name(), newInstance(f.factory()).getValue());
    }

    /**
     * setAccessible allows private or package-private no-argument constructors; a missing one
     * becomes IllegalArgumentException, and any other reflective failure becomes
     * IllegalStateException.
     */
    private static <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("No no-argument constructor in " + type.getName(), e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    /**
     * setAccessible allows private fields to be written, both the target's Bot field and the
     * fields inside the new instance.
     */
    private static void store(Object owner, Field field, Object value) {
        field.setAccessible(true);
        try {
            field.set(owner, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot set " + field, e);
        }
    }
}
