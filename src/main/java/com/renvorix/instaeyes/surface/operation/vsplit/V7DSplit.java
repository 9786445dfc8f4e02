/*
 * Builds a GLSL snippet with seven bands of width 0.143 along s. Each band samples the slice
 * starting at 0.65 of both textures. The source weight falls by 0.143 per band as s grows. The
 * inherited camera flag decides whether both textures share the remapped coordinate or the source
 * uses separate coordinates.
 */
package com.renvorix.instaeyes.surface.operation.vsplit;

import com.renvorix.instaeyes.surface.operation.shape.AbstractSplit;

public class V7DSplit extends AbstractSplit{
    @Override
    public String getThumbPath() {
        return "thumbs/splits/v7d.jpg";
    }

    @Override
    public String getShaderContent() {
        // At s=0.5, floor(3.497)=3 gives param 1-0.429=0.571. mod leaves 0.071, so s becomes
        // 0.721. At s=1.0, floor(6.99)=6 gives param 0.142. The camera version reads the source at
        // coordX and coordY, with the second coordinate wrapped by mod(t-sX, 0.143*fW).
        return isCamera?
                "float s=textureCoordinate.s;\n"
                        +"float t=textureCoordinate.t;\n"
                        +"float param= 1.0- floor(s/0.143)*0.143;\n"
                        +"s= mod(s, 0.143)+0.65;\n"
                        +"vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                        +" s=coordX;\n"
                        +" t=coordY;\n"
                        +"t= mod(t-sX, 0.143*fW);\n"
                        +"vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                        +"texel=srcTexel*param+desTexel*(1.0-param);"
                        +"\n"//get texture color with texture coordinate
                :
                "float s=textureCoordinate.s;\n"
                        +"float t=textureCoordinate.t;\n"
                        +"float param= 1.0- floor(s/0.143)*0.143;\n"
                        +"s= mod(s, 0.143)+0.65;\n"
                        +"vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                        +"vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                        +"texel=srcTexel*param+desTexel*(1.0-param);"
                        +"\n";
    }


}
