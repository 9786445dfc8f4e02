/*
 * Builds a GLSL fragment that joins two samples across a soft seam. In camera mode the seam runs
 * across s: where s<0.4 the image is sampled at s+0.2 and where s>0.6 at s-0.2, the band between
 * fades from the first sample to the second, and effect() touches only the second when halfEffect
 * is set. Otherwise the seam lies on t at splitV and is 2*blurV wide.
 */
package com.velsavex.corephoto.surface.operation.blender;

/**
 * repeat with a blended seam
 */
public class BlenderRepeatUD2 extends AbstractBlender {
    @Override
    public String getThumbPath() {
        return "thumbs/blenders/ud2.png";
    }

    @Override
    public String getShaderContent() {
        if (isCamera) {
            StringBuilder builder = new StringBuilder();
            builder.append("float s=coordX;")
                    .append("\nfloat t=coordY;")
                    .append("\nif(s<0.4){texel = texture2D(inputImageTexture, vec2(s+0.2,t)).rgb;}")
                    .append("\nelse if(s>0.6){texel = texture2D(inputImageTexture, vec2(s-0.2,t)).rgb;")
                    .append(halfEffect ? " texel=effect(texel);" : "")
                    .append(" }\n")
                    .append("else{")
                    .append("vec3 t1=texture2D(inputImageTexture, vec2(s+0.2,t)).rgb; ")
                    .append("vec3 t2=texture2D(inputImageTexture, vec2(s-0.2,t)).rgb;")
                    .append(halfEffect ? "t2=effect(t2);" : "")
                    .append("float param= (s-0.4)/0.2; ")
                    .append("texel= mix(t1,t2,param); ")
                    .append("}\n");
            return builder.toString();
        }
        // With splitV 0.5 and blurV 0.1, t 0.55 gives param 0.75. If blurV is 0, the middle range
        // is empty, so its division is never reached.
        return "if(t<(splitV-blurV)){\n"
                + "\t\ttexel=srcTexel;\n"
                + "}else if(t< (splitV+blurV)){\n "
                + "\tfloat param= (t-splitV+blurV)/(2.0*blurV);\n"
                + " \ttexel= mix(srcTexel, desTexel, param);\n"
                + "}else{\n"
                + "\t\ttexel=desTexel;\n"
                + "}";

    }

}
