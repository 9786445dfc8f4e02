/*
 * Face operation interface that adds the thumbnail and texture asset folders Face builds its
 * index-based file names from.
 */
package com.renvorix.instaeyes.surface.operation.face;

import com.velsavex.corephoto.surface.operation.IOperation;

/**
 * interface of the faces
 */
public interface IFace extends IOperation {
    public static final String THUMB_PATH = "thumbs/animals/";
    public static final String TEXTURE_PATH = "textures/animals/";
}
