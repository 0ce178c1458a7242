/*
 * Gives the tool module its one main object, reporting MODE_TOOL as its type and "ToolMain" as its
 * name. Building it also builds or fetches the ToolControlApp that getControlApp returns.
 */
package com.renrotix.app.mod.tool;

import com.renrotix.app.mod.tool.control.ToolControlApp;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

public class ToolMain extends ModMain
{
	private static ToolMain mToolMain;
	private ToolControlApp	controlApp;

	private ToolMain()
	{
		// ToolControlApp keeps the first main it is given, so this is tied to this singleton.
		controlApp = ToolControlApp.getInstance(this);
	}

	public static ToolMain getInstance()
	{
		synchronized (ToolMain.class)
		{
			if (mToolMain == null)
			{
				mToolMain = new ToolMain();
			}
		}
		return mToolMain;
	}

	public void born()
	{
		super.born();
	}

	@Override
	public ModType getModType()
	{
		return ModType.MODE_TOOL;
	}

	/**
	 * @return the controlApp
	 */
	public ToolControlApp getControlApp()
	{
		return controlApp;
	}

	@Override
	public String getModName()
	{
		return "ToolMain";
	}
}
