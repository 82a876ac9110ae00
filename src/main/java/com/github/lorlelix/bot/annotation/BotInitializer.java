/*
 * Single-method interface whose implementations are handed an ObjectBot instance.
 */
package com.github.lorlelix.bot.annotation;

import com.github.lorlelix.bot.ObjectBot;

public interface BotInitializer {
    void initializer(ObjectBot bot);
}
