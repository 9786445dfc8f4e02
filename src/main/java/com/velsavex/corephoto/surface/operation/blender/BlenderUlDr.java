/*
 * Builds a GLSL fragment, identical in camera and non-camera mode, where s<0.4 is sampled at
 * s+0.2, s>0.6 is sampled at s-0.2 with t flipped, and the band between cross-fades the two
 * samples.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderUlDr extends AbstractBlender {
    @Override
    public String getThumbPath() {
        return "thumbs/blenders/uldr.png";
    }

    @Override
    public String getShaderContent() {
        StringBuilder builder = new StringBuilder();
        // param runs from 0 at s=0.4 to 1 at s=0.6, so s=0.5 mixes both equally; only the flipped
        // sample gets effect().
        builder.append("float s=coordX;")
                .append("\nfloat t=coordY;")
                .append("\nif(s<0.4){texel = texture2D(inputImageTexture, vec2(s+0.2,t)).rgb;}")
                .append("\nelse if(s>0.6){texel = texture2D(inputImageTexture, vec2(s-0.2,1.0-t)).rgb;")
                .append(halfEffect ? " texel=effect(texel);" : "")
                .append(" }\n")
                .append("else{")
                .append("vec3 t1=texture2D(inputImageTexture, vec2(s+0.2,t)).rgb; ")
                .append("vec3 t2=texture2D(inputImageTexture, vec2(s-0.2,1.0-t)).rgb;")
                .append(halfEffect ? "t2=effect(t2);" : "")
                .append("float param= (s-0.4)/0.2; ")
                .append("texel= mix(t1,t2,param); ")
                .append("}\n");
        return builder.toString();

    }
}
