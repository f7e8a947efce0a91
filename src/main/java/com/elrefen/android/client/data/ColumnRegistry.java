/*
 * Keeps one static, shared, mutable list of column names; subclasses append to it from their
 * static initializers.
 */
package com.elrefen.android.client.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ColumnRegistry
{
	public static List columnNames = new ArrayList(25);
}
