/*
 * Builds a GLSL fragment, the same in camera and non-camera mode, where t<0.4 is sampled at t+0.2,
 * t>0.6 is sampled at t-0.2 with s mirrored, and the band between cross-fades the two samples.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderLuRd extends AbstractBlender {
    @Override
    public String getThumbPath() {
        return "thumbs/blenders/lurd.png";
    }

    @Override
    public String getShaderContent() {
        StringBuilder builder = new StringBuilder();
        // param runs from 0 at t=0.4 to 1 at t=0.6, so each end of the fade matches its
        // neighbouring band; t=0.5 mixes both equally. Only the mirrored sample gets effect().
        builder.append("float s=coordX;")
                .append("\nfloat t=coordY;")
                .append("\nif(t<0.4){texel = texture2D(inputImageTexture, vec2(s,t+0.2)).rgb;}")
                .append("\nelse if(t>0.6){texel = texture2D(inputImageTexture, vec2(1.0-s,t-0.2)).rgb;")
                .append(halfEffect ? " texel=effect(texel);" : "")
                .append(" }\n")
                .append("else{")
                .append("vec3 t1=texture2D(inputImageTexture, vec2(s,t+0.2)).rgb; ")
                .append("vec3 t2=texture2D(inputImageTexture, vec2(1.0-s,t-0.2)).rgb;")
                .append(halfEffect ? "t2=effect(t2);" : "")
                .append("float param= (t-0.4)/0.2; ")
                .append("texel= mix(t1,t2,param); ")
                .append("}\n");
        return builder.toString();
    }
}
