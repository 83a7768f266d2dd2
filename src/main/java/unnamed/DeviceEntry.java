/*
 * Holds one catalog record: either a kind of client device (codes, icon and a name read from a
 * string resource) or a hardware model (name and image). Unset fields hold -1 or an empty name,
 * and equals treats a -1 code as absent, so a bare entry serves as a lookup key for List.indexOf.
 */
package unnamed;

import com.dalmerel.common.system.CommonContext;

public class DeviceEntry
{
	private int code;
	private int altCode;
	private String name;
	private int typeResId;
	private int nameResId;
	
	public DeviceEntry()
	{
		code = -1;
		altCode = -1;
		name = "";
		typeResId = -1;
		nameResId = -1;
	}
	
	public DeviceEntry(int code, int altCode, int typeResId, int nameResId)
	{
		this.code = code;
		this.altCode = altCode;
		this.typeResId = typeResId;
		this.nameResId = nameResId;
		// The name is read from resources at construction, so CommonContext must already supply
		// them.
		this.name = CommonContext.getInstance().getResources().getString(nameResId);
		
	}
	
	public DeviceEntry(String name)
	{
		this.code = -1;
		this.altCode = -1;
		this.name = name;
		this.typeResId = -1;
		this.nameResId = -1;
		
	}	
	
    
	public DeviceEntry(String name, int typeResId)
	{
		this.code = -1;
		this.altCode = -1;
		this.name = name;
		this.typeResId = typeResId;
		this.nameResId = -1;		
	}
	
	public int getCode()
	{
		return code;
	}
	public void setCode(int code)
	{
		this.code = code;
	}
	public int getAltCode()
	{
		return altCode;
	}
	

	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public int getTypeResId()
	{
		return typeResId;
	}
	public void setTypeResId(int typeResId)
	{
		this.typeResId = typeResId;;
	}
	
	/**
	 * An entry matches another by name, ignoring case, or when this entry's code equals the
	 * other's code or alternate code; this side's alternate code is not used. It matches a String
	 * by exact name and an Integer by code or alternate code. Any exception yields false.
	 */
	@Override
	public boolean equals(Object o)
	{
		try
		{
			if (o instanceof DeviceEntry)
			{
				DeviceEntry n = (DeviceEntry) o;
				if ((!StringUtils.isNullOrNotAvailable(n.getName())) && (n.getName().toLowerCase().equals(name.toLowerCase())))
				{
					return true;
				}
				else if (n.getCode() != -1 && code != -1 && ((n.getCode() == code) || (n.getAltCode() == code)))
				{
					return true;
				}
				
			}
			else if (o instanceof String)
			{
				String s = (String) o;
				if (!StringUtils.isNullOrNotAvailable(s) && s.equals(name))
				{
					return true;
				}
				
			}
			else if (o instanceof Integer)
			{
				int i = (Integer) o;
				if (i != -1 && ((i == code) || (i == altCode)))
				{
					return  true;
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
