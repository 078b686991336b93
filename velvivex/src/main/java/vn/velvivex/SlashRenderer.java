/*
 * Draws short-lived slash effects in world space after particles. add queues an Effect and drops
 * the oldest once 64 are held. tick ages each effect and discards it at age 20 or when the client
 * level object changes. render draws each effect as a curved strip of 32 quads in two waves, the
 * second delayed 2.4 ticks, stepping through 16 atlas frames. Bruiser slashes are drawn larger and
 * use an orange-tinted copy of the texture, built once per variant and cached.
 */
package vn.velvivex;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid="velvivex",value=Dist.CLIENT)
public final class SlashRenderer {
    private static final ResourceLocation FULL=new ResourceLocation("velvivex","textures/slash.png");
    private static final ResourceLocation NORMAL=new ResourceLocation("velvivex","textures/slash_normal.png");
    private static final ArrayList<Effect> effects=new ArrayList<>();
    private static final ResourceLocation WHITE=new ResourceLocation("velvivex","textures/evolution/claw_white.png");
    /**
     * The level captured at creation lets tick drop effects left over from a previous world.
     */
    private static class Effect { final VisualNetwork.Slash slash; int age; final Object level; Effect(VisualNetwork.Slash s){slash=s; level=Minecraft.m_91087_().f_91073_;} }
    static void add(VisualNetwork.Slash slash){ if(effects.size()>=64) effects.remove(0); effects.add(new Effect(slash)); }
    static void clear(){ effects.clear(); }
    /**
     * age is incremented before the check, so an effect is removed on its 20th tick.
     */
    static void tick(){ effects.removeIf(e -> ++e.age>=20 || e.level!=Minecraft.m_91087_().f_91073_); }

    @SubscribeEvent public static void render(RenderLevelStageEvent event){
        if(event.getStage()!=RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft minecraft=Minecraft.m_91087_(); Vec3 camera=event.getCamera().m_90583_(); PoseStack pose=event.getPoseStack(); MultiBufferSource.BufferSource buffers=minecraft.m_91269_().m_110104_();
        for(Effect item:effects){
            // The position is made camera-relative before rotating to the slash yaw.
            VisualNetwork.Slash slash=item.slash; pose.m_85836_(); pose.m_85837_(slash.x()-camera.f_82479_,slash.y()-camera.f_82480_,slash.z()-camera.f_82481_);
            // A bruiser slash ends up at .75*1.15=.8625 scale.
            pose.m_252781_(Axis.f_252436_.m_252977_(-slash.yaw())); pose.m_85841_(.75f,.75f,.75f); if(slash.bruiser()) pose.m_85841_(1.15f,1.15f,1.15f);
            ResourceLocation texture=slash.isolated()?FULL:NORMAL; if(slash.bruiser()) texture=orange(texture,slash.isolated()); RenderType type=RenderType.m_110473_(texture);
            VertexConsumer consumer=buffers.m_6299_(type);
            // Wave 1 begins at age 2.4; ages outside 0–16 are skipped, so frame stays within 0–15.
            for(int wave=0; wave<2; wave++){ float age=item.age+event.getPartialTick()-wave*2.4f; if(age<0||age>=16) continue; int frame=(int)age;
                for(int i=0;i<32;i++){
                    // Each column i spans u from i/32 to (i+1)/32 and emits one quad covering v 0
                    // to 1.
                    float a=i/32f, b=(i+1)/32f; vertex(pose,consumer,a,0,wave,frame); vertex(pose,consumer,a,1,wave,frame); vertex(pose,consumer,b,1,wave,frame); vertex(pose,consumer,b,0,wave,frame);
                }
            }
            // The batch is flushed for each effect, so each effect's render type is drawn before
            // its pose is popped.
            buffers.m_109912_(type); pose.m_85849_();
        }
    }
    private static final ResourceLocation[] ORANGE=new ResourceLocation[2];
    /**
     * Cache slot 0 holds the normal texture and slot 1 the isolated one.
     */
    private static ResourceLocation orange(ResourceLocation base,boolean isolated){ int i=isolated?1:0; if(ORANGE[i]!=null) return ORANGE[i];
        Minecraft minecraft=Minecraft.m_91087_();
        try(InputStream stream=minecraft.m_91098_().m_215595_(base)){
            NativeImage image=NativeImage.m_85058_(stream);
            for(int y=0;y<image.m_85084_();y++) for(int x=0;x<image.m_84982_();x++){ int c=image.m_84985_(x,y), a=c>>>24, r=c&255, g=c>>>8&255, b=c>>>16&255, l=Math.max(r,Math.max(g,b));
                // Tint toward orange: red takes the brightest channel, green and blue scale with the source green.
                int tintBlue=(int)(l*(.035+.34*g/255)), tintGreen=(int)(l*(.22+.58*g/255));
                image.m_84988_(x,y,(a<<24)|(tintBlue<<16)|(tintGreen<<8)|l);
            }
            // The tinted image is registered as a dynamic texture, and the location it returns is
            // cached.
            return ORANGE[i]=minecraft.m_91097_().m_118490_("velvivex_bruiser_slash_"+i,new DynamicTexture(image));
        } catch(IOException e){ throw new IllegalStateException("Cannot load Bruiser slash texture",e); }
    }
    private static void vertex(PoseStack pose,VertexConsumer out,float u,float v,int wave,int frame){
        // x spans ±1.75 and y spans ±1.325. z follows .65x²-.35, so the edges bend toward +z, and
        // wave 1 sits .04 further out, separating the two waves in depth.
        float x=(u-.5f)*3.5f, y=(.5f-v)*2.65f, z=.65f*x*x-.35f+wave*.04f;
        // Frames sit in a 4x4 atlas; the second wave is mirrored horizontally.
        float tu=(frame%4+(wave==1?1-u:u)*.998f+.001f)/4, tv=(frame/4+v*.998f+.001f)/4;
        // Vertices are white and full-bright, with a normal of +z in local space.
        out.m_252986_(pose.m_85850_().m_252922_(),x,y,z).m_6122_(255,255,255,255).m_7421_(tu,tv).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_252939_(pose.m_85850_().m_252943_(),0,0,1).m_5752_();
    }
}
