/*
 * Builds a GLSL fragment that joins two samples across a soft seam. In camera mode the seam runs
 * across t: where t<0.4 the image is sampled at t+0.2 and where t>0.6 at t-0.2, the band between
 * fades from the first sample to the second, and effect() touches only the second when halfEffect
 * is set. Otherwise the seam lies on s at splitV and is 2*blurV wide.
 */
package com.velsavex.corephoto.surface.operation.blender;

/**
 * repeat with a blended seam
 */
public class BlenderRepeatLR2 extends AbstractBlender {
    @Override
    public String getThumbPath() {
        return "thumbs/blenders/lr2.png";
    }

    @Override
    public String getShaderContent() {
        if (isCamera) {
            StringBuilder builder = new StringBuilder();
            builder.append("float s=coordX;")
                    .append("\nfloat t=coordY;")
                    .append("\nif(t<0.4){texel = texture2D(inputImageTexture, vec2(s,t+0.2)).rgb;}")
                    .append("\nelse if(t>0.6){texel = texture2D(inputImageTexture, vec2(s,t-0.2)).rgb;")
                    .append(halfEffect ? " texel=effect(texel);" : "")
                    .append(" }\n")
                    .append("else{")
                    .append("vec3 t1=texture2D(inputImageTexture, vec2(s,t+0.2)).rgb; ")
                    .append("vec3 t2=texture2D(inputImageTexture, vec2(s,t-0.2)).rgb;")
                    .append(halfEffect ? "t2=effect(t2);" : "")
                    .append("float param= (t-0.4)/0.2; ")
                    .append("texel= mix(t1,t2,param); ")
                    .append("}\n");
            return builder.toString();
        }

        // With splitV 0.5 and blurV 0.1, s 0.45 gives param 0.25. If blurV is 0, the middle range
        // is empty, so its division is never reached.
        return "if(s<(splitV-blurV)){\n"
                + "\t\ttexel=srcTexel;\n"
                + "}else if(s<(splitV+blurV)){\n "
                + "\tfloat param= (s-splitV+blurV)/(2.0*blurV);\n"
                + "     texel= mix(srcTexel, desTexel, param);\n"
                + "}else{\n"
                + "\t\ttexel=desTexel;\n"
                + "}\n";


    }

}
