/*
 * Declares a runtime-visible field annotation binding a name to a constant byte; repeated uses on
 * one field are wrapped in ByteFields.
 */
package com.github.lorlelix.bot.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(ByteFields.class)
public @interface ByteField {
    String name();

    byte value();
}
