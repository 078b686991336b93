// Stand-in for net.minecraft.world.entity.player.Abilities: what the game mode allows (flying, invulnerable, instant build).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35934_;          // invulnerable
    public boolean f_35935_;          // flying
    public boolean f_35936_;          // mayfly
    public boolean f_35937_;          // instabuild
    public boolean f_35938_ = true;   // mayBuild
    void hostCopyFrom(Abilities o) { f_35934_ = o.f_35934_; f_35935_ = o.f_35935_; f_35936_ = o.f_35936_; f_35937_ = o.f_35937_; f_35938_ = o.f_35938_; }
}
