/*
 * Demonstrates ObjectBot.init filling the two Bot-annotated User fields of a new Example. For each
 * field the class-level initializer first sets the user's name to the bot name, then the field's
 * own annotations are applied. So guest prints with name guest, age 0 and null roles, while
 * admin's name is replaced by Ada.
 */
import com.github.lorlelix.bot.ObjectBot;
import com.github.lorlelix.bot.annotation.AnyField;
import com.github.lorlelix.bot.annotation.Bot;
import com.github.lorlelix.bot.annotation.BotInitializer;
import com.github.lorlelix.bot.annotation.BotWith;
import com.github.lorlelix.bot.annotation.FieldFactory;
import com.github.lorlelix.bot.annotation.IntField;
import com.github.lorlelix.bot.annotation.StringField;

import java.util.Arrays;
import java.util.List;

/**
 * Runs NameFromBot on each new User before that field's own annotations, so an annotation can
 * overwrite the name it sets.
 */
@BotWith(Example.NameFromBot.class)
public class Example {
    static class User {
        String name;
        int age;
        List<String> roles;

        public String toString() {
            return name + " (" + age + ") " + roles;
        }
    }

    public static class NameFromBot implements BotInitializer {
        public void initializer(ObjectBot bot) {
            bot.set("name", bot.getName());
        }
    }

    public static class AdminRoles implements FieldFactory<List<String>> {
        public List<String> getValue() {
            return Arrays.asList("read", "write");
        }
    }

    @Bot("guest")
    User guest;

    /**
     * An empty Bot value makes the bot name the field name, admin, which StringField then replaces
     * with Ada.
     */
    @Bot
    @StringField(name = "name", value = "Ada")
    @IntField(name = "age", value = 36)
    @AnyField(name = "roles", factory = AdminRoles.class)
    User admin;

    public static void main(String[] args) {
        Example example = new Example();
        ObjectBot.init(example);
        System.out.println("guest: " + example.guest);
        System.out.println("admin: " + example.admin);
    }
}
