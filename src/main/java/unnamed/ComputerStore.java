package unnamed;

import android.content.Context;

import com.dalmerel.genie.melvavo.db.DatabaseHelper;
import com.dalmerel.genie.melvavo.pojo.ComputerConnInfo;

import java.util.List;
import java.util.UUID;

/**
 * Keeps the computers of the MelvaVo LAN tab across runs, in the DatabaseHelper database of the
 * given name.
 */
public class ComputerStore {
    private DatabaseHelper databaseHelper;

    public ComputerStore(Context context, String name) {
        databaseHelper = new DatabaseHelper(context, name);
    }

    /**
     * All saved computers, by IP; empty when none are saved or the database cannot be read.
     */
    public List<ComputerConnInfo> load() {
        return databaseHelper.getAllServers();
    }

    /**
     * Adds the computer, or rewrites the saved one with the same id. A computer without an id
     * gets a new one first.
     */
    public boolean save(ComputerConnInfo computer) {
        // The id is set on the caller's object, so saving the same object again rewrites its row
        // instead of adding another.
        if (computer.getId() == null) {
            computer.setId(UUID.randomUUID().toString());
        }
        // updateServer runs only when addServer returns false; true means one of the two
        // succeeded.
        return databaseHelper.addServer(computer) || databaseHelper.updateServer(computer);
    }
}
