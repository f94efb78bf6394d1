/*
 * FileProvider subclass with no members, so it behaves exactly like FileProvider.
 */
package org.vv.car.exam.c1;

import androidx.core.content.FileProvider;

public class MyShareFileProvider extends FileProvider {
}
