/*
 * Menu operations, adding getCmd, the command number an entry carries.
 */
package com.velsavex.corephoto.surface.operation.menu;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface IMenu extends IOperation {
	int getCmd();
}
