package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

/**
 * Static helpers around the MIDP record store; every call opens and closes the store itself, so no
 * handle is kept between calls.
 */
public final class RecordStoreUtil {
    /**
     * Seeded lazily from the clock on first use and then shared by every call.
     */
    private static Random rng = null;

    /**
	 * Function to generate a random r with min(a, b) <= r <= max(a, b)
	 * @param a one bound
	 * @param b other bound
	 * @return pseudo random number in the range [min(a, b), max(a, b)]
	 */
    public static final int randomInRange(int a, int b) {
        // The span includes both ends, e.g. a=3, b=7 gives 3 + randomInt(5), so 3..7; a very wide
        // span can overflow the int subtraction.
        return Math.min(a, b) + randomInt(1 + Math.abs(b - a));
    }

    /**
	 * Random number between 0 and i - 1
	 */
    public static final int randomInt(int i) {
        if (rng == null) {
            rng = new Random(System.currentTimeMillis());
        }
        // The remainder lies in -(i-1)..i-1, so its absolute value is in 0..i-1 for every int,
        // Integer.MIN_VALUE too; i must be positive or the modulo throws.
        return Math.abs(rng.nextInt() % i);
    }

    /**
	 * Flushes the specified data buffer into the specified record
	 * 
	 * @param name Record store name
	 * @param recordnum  Record ID number 
	 * @param record 	 Data to write
	 * @return true on success, false if writing failed
	 */
    public static final boolean writeRecord(String name, int recordnum, byte[] record) {
        boolean status = true;

        // record must not be null; this line dereferences it before the try.
        log("Writing " + record.length + " bytes to record " + recordnum);

        RecordStore recordstore = null;
        try {
            // Write to the record store
            recordstore = RecordStore.openRecordStore(name, true);

            // Pad the store with placeholder records until it holds at least
            // recordnum records, so that record recordnum can be overwritten
            byte[] empty = { 0 };
            // Record IDs start at 1 and grow by one per add, so padding until the count reaches
            // recordnum makes ID recordnum exist, e.g. an empty store and recordnum 3 gives
            // placeholders 1, 2, 3.
            while (recordstore.getNumRecords() < recordnum) {
                recordstore.addRecord(empty, 0, empty.length);
            }

            // setRecord needs an existing ID; without the padding above it throws
            // InvalidRecordIDException.
            recordstore.setRecord(recordnum, record, 0, record.length);

        } catch (Exception e) {
            status = false;
            log("(_rmsWrite): " + e);
            e.printStackTrace();
        } finally {
            try {
                // Close runs when a write fails too, so the store is not left open.
                if (recordstore != null) recordstore.closeRecordStore();
            } catch (Exception e) {
                status = false;
                log("(_rmsWrite): " + e);
            }
        }

        return status;
    }

    /**
	 * Reads the whole of the specified record from the specified record store
	 * 
	 * @param name  Name of record store
	 * @param recordId Record ID number 
	 * 
	 * @return data array, or null if the record does not exist
	 */

    public static final byte[] readRecord(String name, int recordId) {
        byte[] data = null;
        RecordStore recordstore = null;

        try {
            recordstore = RecordStore.openRecordStore(name, true);

            // A missing ID throws InvalidRecordIDException here, which leaves data null.
            int numbytes = recordstore.getRecordSize(recordId);
            data = new byte[numbytes];

            byte[] _store = recordstore.getRecord(recordId);

            System.arraycopy(_store, 0, data, 0, data.length);

            log("Read " + data.length + " bytes from record " + recordId);
        } catch (InvalidRecordIDException e) {
            log("No records found -- returning null");
        } catch (Exception e) {
            log("(_rmsRead): " + e);
            e.printStackTrace();
        } finally {
            try {
                // Opening with create=true may have made a new empty store, so close runs in every
                // case.
                if (recordstore != null) recordstore.closeRecordStore();
            } catch (Exception e) {
                // ignore failures on close
            }
        }

        return data;
    }

    /**
	 * Deletes a record store
	 * 
	 * @param name Record store name 
	 */
    public static final void deleteStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
            log("(_rmsKill): " + e);
            e.printStackTrace();
        }
    }

    public static final DataInputStream openRecordStream(String storename, int recordId) {
        DataInputStream stream = null;
        byte[] buffer = null;

        // grab record data if there is any
        if ((buffer = readRecord(storename, recordId)) != null) {
            // wrap the data in a stream
            stream = new DataInputStream(new ByteArrayInputStream(buffer));
        }

        return stream;
    }

    public static final int getRecordSize(String storename, int recordId) {
        // assume no record
        int size = -1;
        RecordStore store = null;

        try {
            // grab store
            store = RecordStore.openRecordStore(storename, false);

            // find size of the record
            size = store.getRecordSize(recordId);
        } catch (Exception e) {
            // keep -1 if the store or record does not exist
        } finally {
            try {
                // done! A missing record still closes the store.
                if (store != null) store.closeRecordStore();
            } catch (Exception e) {
                // ignore failures on close
            }
        }

        // send back
        return size;
    }

    public static final void log(String message) {
        System.out.println(message);
    }
}
