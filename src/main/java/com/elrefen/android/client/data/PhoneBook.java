/*
 * Keeps phone contacts keyed by first name and derives a cached signature over all of them.
 * addContact and getContact clear the cache flag. getSignature rebuilds the string only while that
 * flag is clear, feeding each contact's toString into a SignatureBuilder and keeping the first 15
 * characters. getContactSignatures instead yields one ContactSignature per contact from its first
 * name and hash, and both passes log their elapsed time through Logger.
 */
package com.elrefen.android.client.data;

import com.elrefen.android.client.util.Logger;
import com.elrefen.signature.SignatureBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PhoneBook {
    /**
     * Keyed by first name, so adding a second contact with the same first name replaces the first
     * one.
     */
    private Map contacts = new HashMap();

    private boolean signatureValid = false;

    /**
     * Only replaced when a rebuild runs over a non-empty book, so an empty book returns this
     * initial value.
     */
    private String signature = "";

    public final PhoneContact getContact(String contactName) {
        this.signatureValid = false;
        return (PhoneContact) contacts.get(contactName);
    }

    public final String getSignature() {
        if (!signatureValid) {
            long startTime = System.currentTimeMillis();

            if (!isEmpty()) {
                SignatureBuilder signBuilder = new SignatureBuilder();
                for (PhoneContact contact : (Collection<PhoneContact>) contacts.values()) {
                    signBuilder.append(contact.toString());
                }

                // The built signature must have at least 15 characters, since substring throws
                // otherwise.
                signature = signBuilder.build().substring(0, 15);
            }

            // Set even when the book is empty, so later calls return the cached value until a
            // contact is added or fetched.
            signatureValid = true;
            Logger.logPerformance("PhoneBook", "Time to generate entire phonebook signature: ",
                    System.currentTimeMillis() - startTime);
        }

        return signature;
    }

    public final void addContact(PhoneContact contact) {
        this.signatureValid = false;
        contacts.put(contact.getFirstName(), contact);
    }

    public final Collection getContacts() {
        // Read-only view backed by the map, so it reflects contacts added after the call.
        return Collections.unmodifiableCollection(contacts.values());
    }

    /**
     * Builds a fresh list on each call rather than caching it, pairing each first name with that
     * contact's hash.
     */
    public final List getContactSignatures() {
        long startTime = System.currentTimeMillis();
        List<ContactSignature> returnVal = new ArrayList<ContactSignature>();
        for (PhoneContact phoneContact : (Collection<PhoneContact>) contacts.values()) {
            returnVal.add(new ContactSignature(phoneContact.getFirstName(), phoneContact.getHash()));
        }
        Logger.logPerformance("PhoneBook", "Time to generate individual signatures: ",
                System.currentTimeMillis() - startTime);

        return returnVal;
    }

    public final boolean isEmpty() {
        return contacts.isEmpty();
    }

    public final int size() {
        return contacts.size();
    }
}
