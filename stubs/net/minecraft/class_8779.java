// Stand-in for Minecraft's AdvancementEntry (intermediary class_8779): an advancement's id, title and criteria; not the game.
package net.minecraft;

import java.util.List;

public record class_8779(class_2960 comp_1919, class_2561 title, List<String> criteria) {
}
