/*
 * Split operation interface giving thumbnail and texture asset folders and a setCamera boolean
 * setter.
 */
package com.renvorix.instaeyes.surface.operation.hsplit;

import com.velsavex.corephoto.surface.operation.IOperation;

/**
 * interface of the splits
 */
public interface ISplit extends IOperation {
    String THUMB_PATH = "thumbs/splits/";
    String TEXTURE_PATH = "textures/splits/";

    void setCamera(boolean isCamera);
}
