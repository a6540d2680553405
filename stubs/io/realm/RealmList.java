package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm's list field type: a plain list. The store copies it element by element
 * whenever it copies the model that holds it, so stored and detached lists never share elements.
 */
public class RealmList<E> extends ArrayList<E> {
}
