// Stand-in for Minecraft's GameMode (intermediary class_1934); not the game.
package net.minecraft;

public enum class_1934 {
    field_9215("survival"),
    field_9220("creative"),
    field_9216("adventure"),
    field_9219("spectator");

    private final String name;

    class_1934(String name) {
        this.name = name;
    }

    public String method_8381() {
        return name;
    }

    /**
     * Only two flags are set; the game also sets the flying and world-editing rights.
     */
    public void setAbilities(class_1656 abilities) {
        abilities.field_7477 = this == field_9220;
        abilities.field_7480 = this == field_9220 || this == field_9219;
    }
}
