// Stand-in for Realm (io.realm): base class of the objects a Realm stores.
package io.realm;

public abstract class RealmObject {
}
