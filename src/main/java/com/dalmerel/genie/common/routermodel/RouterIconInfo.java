/*
 * Holds one lookup entry: a model or localized device name, a drawable id, a numeric type and a
 * legacy oldtype code, with -1 marking an unset int. equals is built for List.indexOf probes,
 * where the argument is the stored entry and this is the key being searched.
 */
package com.dalmerel.genie.common.routermodel;

import com.dalmerel.common.system.CommonContext;
import unnamed.StringUtils;

public class RouterIconInfo
{
	private int type = -1;
	private int oldtype = -1;
	private String model = "";
	private int bitmapID = -1;
	private int deviceID = -1;

	public RouterIconInfo()
	{

	}

	public RouterIconInfo(String model)
	{
		this.model = model;
	}
	
	public RouterIconInfo(int type, String model, int bitmapID) {
		super();
		this.type = type;
		this.model = model;
		this.bitmapID = bitmapID;
	}

	/**
	 * Reads the string resource deviceID through CommonContext right away and stores the text as
	 * model, so matching by model compares localized text.
	 */
	public RouterIconInfo(int type, int oldtype, int bitmapID, int deviceID)
	{
		super();
		this.type = type;
		this.oldtype = oldtype;
		this.bitmapID = bitmapID;
		this.deviceID = deviceID;
		this.model = CommonContext.getInstance().getResources().getString(deviceID);
	}

	public RouterIconInfo(String model, int bitmapID)
	{
		super();
		this.model = model;
		this.bitmapID = bitmapID;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getOldtype()
	{
		return oldtype;
	}

	public void setOldtype(int oldtype)
	{
		this.oldtype = oldtype;
	}

	public String getModel()
	{
		return model;
	}

	public void setModel(String model)
	{
		this.model = model;
	}

	public int getBitmapID()
	{
		return bitmapID;
	}

	public void setBitmapID(int bitmapID)
	{
		this.bitmapID = bitmapID;
	}

	public int getDeviceID()
	{
		return deviceID;
	}

	public void setDeviceID(int deviceID)
	{
		this.deviceID = deviceID;
	}

	/**
	 * Not symmetric. For a RouterIconInfo argument it compares the argument's model with
	 * this.model without regard to case. It also matches when the argument's type is set and that
	 * type or the argument's oldtype equals this.type. A String argument needs an exact,
	 * case-sensitive match, and an Integer matches this.type or this.oldtype. Any exception yields
	 * false.
	 */
	@Override
	public boolean equals(Object obj)
	{
		try
		{
			if (obj instanceof RouterIconInfo)
			{
				RouterIconInfo model = (RouterIconInfo) obj;
				if ((!StringUtils.isNullOrNotAvailable(model.getModel()) && model.getModel().toLowerCase().equals(this.model.toLowerCase()))
						|| (model.getType() != -1 && (model.getType() == this.type || model.getOldtype() == this.type)))
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			else if (obj instanceof String)
			{
				String model = (String) obj;

				if (!StringUtils.isNullOrNotAvailable(model) && model.equals(this.model))
				{
					return true;
				}
			}
			else if (obj instanceof Integer)
			{
				int type = (Integer) obj;

				if (type != -1 && (type == this.type || type == this.oldtype))
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

}
