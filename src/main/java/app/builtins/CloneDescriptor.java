/*
 * Supplies a single member named clone for a containing class. The constructor passes the storage
 * manager and class to the superclass, and i() builds the function object from CLONE_NAME,
 * configures it, and returns a list built from it.
 */
package app.builtins;

import D6.u_2;

import X7.n_2;

import h7.D_2;
import h7.a0_2;
import h7.t_2;

import java.util.List;

import k7.G_2;

public final class CloneDescriptor extends R7.e_2 {

    /**
     * The Companion getter and the static getCloneName both return this one CLONE_NAME instance.
     */
    public static final Companion COMPANION = new Companion();
    public static final G7.f_2 CLONE_NAME = G7.f_2.f("clone");

    public CloneDescriptor(n_2 storageManager, h7.e_2 containingClass) {
        super(storageManager, containingClass);
    }

    @Override
    public List i() {
        G_2 cloneFunction = G_2.u1(l(), i7.g_2.b0.b(), CLONE_NAME, h7.b_2.a_2.DECLARATION, a0_2.a);
        // Passes OPEN as the modality, so subclasses may override clone.
        cloneFunction.a1(null, l().S0(), u_2.k(), u_2.k(), u_2.k(), O7.c_2.j(l()).i(), D_2.OPEN, t_2.c);
        return D6.t_2.d(cloneFunction);
    }

    public static final class Companion {
        public Companion() {}

        public final G7.f_2 getCloneName() {
            return CloneDescriptor.getCloneName();
        }
    }

    public static G7.f_2 getCloneName() {
        return CLONE_NAME;
    }
}
