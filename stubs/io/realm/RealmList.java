// Stand-in for Realm's list type (Realm is not served by any registry): an unmanaged list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
