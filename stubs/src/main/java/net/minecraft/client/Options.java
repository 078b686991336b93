// Stand-in for Minecraft's Options: the camera type, hidden GUI and the registered key mappings.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    /** hideGui (F1) */
    public boolean f_92062_;
    private CameraType cameraType = CameraType.FIRST_PERSON;
    /** Host: the key mappings registered through RegisterKeyMappingsEvent, in order. */
    public final List<KeyMapping> hostKeyMappings = new ArrayList<>();

    /** getCameraType */
    public CameraType m_92176_() { return cameraType; }
    /** setCameraType */
    public void m_92157_(CameraType type) { cameraType = type; }
}
