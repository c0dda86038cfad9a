/*
 * Exposes a descriptor string and looks up an IInterface by descriptor.
 */
package mitetec.os;

public interface IBinder {
    String getInterfaceDescriptor();
    IInterface queryInterface(String interfaceDescriptor);
}
