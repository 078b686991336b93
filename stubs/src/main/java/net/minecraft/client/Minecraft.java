// Stand-in for Minecraft's client: the running client's player, level, screen, options, window, font, sounds, resources, textures and buffers.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public class Minecraft {
    private static Minecraft instance;

    /** player */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_;
    /** screen */
    public Screen f_91080_;
    /** options */
    public final Options f_91066_ = new Options();
    /** font */
    public final Font f_91062_ = new Font();
    /** gui (Forge's ForgeGui) */
    public final ForgeGui f_91065_ = new ForgeGui(this);
    /** particleEngine */
    public final ParticleEngine f_91061_ = new ParticleEngine();
    /** cameraEntity (the player when null) */
    public Entity f_91075_;
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(this);
    private final ResourceManager resourceManager = new ResourceManager(Minecraft.class.getClassLoader());
    private final TextureManager textureManager = new TextureManager();
    /** Host: the camera of the last frame. */
    public final Camera hostCamera = new Camera();

    /** Host: makes this the running client (Minecraft.getInstance()). */
    public Minecraft() { instance = this; }

    /** getInstance: the running client, or null when none runs. */
    public static Minecraft m_91087_() { return instance; }

    /** Host: stops this client; getInstance() then returns null. */
    public void hostStop() { if (instance == this) instance = null; }

    /** setScreen: the new screen is initialised at the window's GUI size. */
    public void m_91152_(Screen screen) {
        // A null screen stays null here even with no level, where Minecraft would open the title
        // screen instead.
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    /** isPaused: single player pauses while a pause screen is open. */
    public boolean m_91104_() { return f_91080_ != null && f_91080_.m_7043_(); }

    /** getCameraEntity */
    public Entity m_91288_() { return f_91075_ != null ? f_91075_ : f_91074_; }

    /** getWindow */
    public Window m_91268_() { return window; }
    /** getSoundManager */
    public SoundManager m_91106_() { return soundManager; }
    /** renderBuffers */
    public RenderBuffers m_91269_() { return renderBuffers; }
    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
    /** getResourceManager */
    public ResourceManager m_91098_() { return resourceManager; }
    /** getTextureManager */
    public TextureManager m_91097_() { return textureManager; }

    /** Host: resizes the window; an open screen is laid out again at the new GUI size. */
    public void hostResize(int width, int height, int guiScale) {
        window.hostResize(width, height, guiScale);
        if (f_91080_ != null) f_91080_.m_6575_(this, window.m_85445_(), window.m_85446_());
    }
}
