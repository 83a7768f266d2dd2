/*
 * Reads a HashMap of strings serialized into an app-private file opened through the shared Android
 * context. Returns null when the file can't be opened, read or cast to a map.
 */
package unnamed;

import java.io.ObjectInputStream;
import java.util.HashMap;
import com.dalmerel.common.system.CommonContext;

public class MapFileReader {
	public static HashMap<String,String> readMapFromFile(String filename) {
		HashMap<String,String> result = null;
		ObjectInputStream input;
		try {
       		input =  new ObjectInputStream(CommonContext.CreateInstance().getmContext().openFileInput(filename));
       	} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		try{
			result = (HashMap<String,String>)input.readObject();
			if(result == null)
				result= null;
		}catch (Exception e){
	       	result = null;
		}
		return result;
	}
}
