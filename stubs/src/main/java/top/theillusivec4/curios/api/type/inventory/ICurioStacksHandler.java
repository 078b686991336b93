// Stand-in for Curios' ICurioStacksHandler: one slot type ("back", "body", ...) of an entity with its stacks.
package top.theillusivec4.curios.api.type.inventory;

public class ICurioStacksHandler {
    private final IDynamicStackHandler stacks;

    public ICurioStacksHandler(String identifier, int slots) {
        this.stacks = new IDynamicStackHandler(slots);
    }

    public IDynamicStackHandler getStacks() { return stacks; }

    public int getSlots() { return stacks.getSlots(); }
}
