// Stand-in for the FaceUnity beauty SDK (not served by any registry): its renderer, which holds
// the beauty parameters (d(), shortened name kept as called). Frames are not filtered.
package com.faceunity.nama;

public class a_2 {
    private final com.faceunity.nama.b.c beauty = new com.faceunity.nama.b.c();

    public com.faceunity.nama.b.c d() {
        return beauty;
    }
}
