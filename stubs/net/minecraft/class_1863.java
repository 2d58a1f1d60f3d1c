// Stand-in for Minecraft's RecipeManager (intermediary class_1863): crafting recipes from data JSON; not the game.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class class_1863 {
    private final List<class_8786<class_3955>> crafting = new ArrayList<>();

    public class_1863() {
        for (Map.Entry<class_2960, JsonObject> e : class_3300.findJson("recipe").entrySet()) {
            JsonObject json = e.getValue();
            JsonElement type = json.get("type");
            // Non-crafting types are skipped, and a recipe without a result still loads with a
            // null id, where the game logs and skips recipes it cannot parse.
            if (type == null || !type.isJsonPrimitive() || !type.getAsString().startsWith("minecraft:crafting_")) continue;
            class_2960 resultId = null;
            int count = 1;
            if (json.get("result") instanceof JsonObject result) {
                if (result.has("id")) resultId = class_2960.method_12829(result.get("id").getAsString());
                if (result.has("count")) count = result.get("count").getAsInt();
            }
            crafting.add(new class_8786<>(e.getKey(), new Crafting(type.getAsString(), resultId, count)));
        }
    }

    public List<class_8786<class_3955>> craftingRecipes() {
        return Collections.unmodifiableList(crafting);
    }

    /** A loaded crafting recipe: its type and its result. */
    public record Crafting(String type, class_2960 resultId, int resultCount) implements class_3955 {
    }
}
