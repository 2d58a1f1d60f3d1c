// Stand-in for Minecraft's ServerAdvancementLoader (intermediary class_2989): loads
// data/<ns>/advancement/**.json from the class path; not the game.
package net.minecraft;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2989 {
    private final Map<class_2960, class_8779> advancements = new LinkedHashMap<>();

    public class_2989() {
        class_3300.findJson("advancement").forEach((id, json) -> {
            JsonObject display = json.has("display") ? json.getAsJsonObject("display") : null;
            // Only a title given as a translate key is read, and any other title shape fails here,
            // unlike the game, which accepts any text component.
            class_2561 title = display != null && display.has("title")
                    ? class_2561.method_43471(display.getAsJsonObject("title").get("translate").getAsString())
                    : class_2561.method_43470(id.toString());
            advancements.put(id, new class_8779(id, title, new ArrayList<>(json.getAsJsonObject("criteria").keySet())));
        });
    }

    public class_8779 method_12896(class_2960 id) {
        return advancements.get(id);
    }
}
