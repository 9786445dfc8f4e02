/*
 * Marks sticker operations; it adds nothing to the operation contract.
 */
package com.velsavex.corephoto.surface.operation.sticker;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface ISticker extends IOperation {
}
