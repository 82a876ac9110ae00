/*
 * Generic single-method interface that supplies a value of type T; AnyField refers to its
 * implementations by class.
 */
package com.github.lorlelix.bot.annotation;

public interface FieldFactory<T> {
    T getValue();
}
