package u1;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class PathBuilder {

    /**
     * The root of the app's Realtime Database.
     */
    public static DatabaseReference create() {
        return FirebaseDatabase.getInstance().getReference();
    }
}
