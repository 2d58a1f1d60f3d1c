// Stand-in for Minecraft's DeathScreen (intermediary class_418); not the game.
package net.minecraft;

public class class_418 extends class_437 {
    private final boolean isHardcore;

    public class_418(class_2561 message, boolean isHardcore) {
        super(class_2561.method_43471("deathScreen.title"));
        this.isHardcore = isHardcore;
    }

    @Override
    protected void method_25426() {
        // Both buttons work as soon as the screen opens, unlike the game, which keeps them
        // inactive for the first 20 ticks after death.
        method_37063(class_4185.method_46430(class_2561.method_43471(isHardcore ? "deathScreen.spectate" : "deathScreen.respawn"), button -> {
            client.field_1724.method_7331();
            client.method_1507(null);
        }).method_46433(field_22789 / 2 - 100, field_22790 / 4 + 72).method_46437(200, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("deathScreen.titleScreen"),
                button -> System.out.println("[client] Returning to the title screen is not part of the stand-in"))
                .method_46433(field_22789 / 2 - 100, field_22790 / 4 + 96).method_46437(200, 20).method_46431());
    }
}
