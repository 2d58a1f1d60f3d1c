/*
 * Runs after any screen finishes initializing, but only while ClientData reports the player as
 * permadead. On a DeathScreen, or on a screen whose class name matches one of its nested confirm
 * screens, it finds the first button that isRespawnButton accepts. It sets two boolean fields on
 * that button to false and adds a spectate button with the same position and size. When clicked,
 * the spectate button calls m_7583_ on the local player and then passes null to m_91152_.
 */
package dev.callazo.extrahearts;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ClientEventHandler {

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        Screen screen = event.getScreen();

        // Only replace the "Respawn" button if player is permadead
        if (ClientData.isPermaDead()) {
            // The nested screens are matched by a substring of the binary class name, so any class
            // whose name contains either string counts as death-related.
            String className = screen.getClass().getName();
            boolean isDeathRelated = screen instanceof DeathScreen ||
                    className.contains("DeathScreen$TitleScreenConfirmScreen") ||
                    className.contains("DeathScreen$TitleConfirmScreen");

            if (isDeathRelated) {
                for (GuiEventListener listener : event.getListenersList()) {
                    // Locate the respawn button, hide and disable it; add a spectate button in its place

                    if (listener instanceof Button button && isRespawnButton(button)) {

                        button.f_93624_ = false;
                        button.f_93623_ = false;

                        // This looks for a button whose message equals the spectate translation
                        // component. If init runs again over the same listener list, no second
                        // spectate button is added.
                        boolean alreadyAdded = event.getListenersList().stream()
                                .anyMatch(l -> l instanceof Button b &&
                                        b.m_6035_().equals(Component.m_237115_("button.extrahearts.deathScreen.spectate")));

                        if (!alreadyAdded) {
                            Button spectateButton = Button.m_253074_(
                                            Component.m_237115_("button.extrahearts.deathScreen.spectate"),
                                            btn -> {
                                                // With no local player at click time the button does
                                                // nothing.
                                                if (Minecraft.m_91087_().f_91074_ != null) {
                                                    Minecraft.m_91087_().f_91074_.m_7583_();
                                                    Minecraft.m_91087_().m_91152_(null);
                                                }
                                            })
                                    .m_252794_(button.m_252754_(), button.m_252907_())
                                    .m_253046_(button.m_5711_(), button.m_93694_())
                                    .m_253136_();

                            event.addListener(spectateButton);
                        }
                        // The loop stops at the first match, so at most one respawn button is
                        // replaced per init.
                        break;
                    }
                }
            }
        }
    }

    /**
     * The translation key is checked first. For any other message it falls back to the lowercased
     * display text: a label such as "Revive Player" matches because it contains "revive".
     */
    private static boolean isRespawnButton(Button button) {
        Component msg = button.m_6035_();

        if (msg.m_214077_() instanceof TranslatableContents t) {
            String key = t.m_237508_();

            if (key.equals("gui.respawn") ||
                    key.equals("button.extrahearts.deathScreen.respawn")) {
                return true;
            }
        }

        String plainText = msg.getString().toLowerCase();
        return plainText.contains("respawn") || plainText.contains("revive");
    }

}
