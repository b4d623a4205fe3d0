/*
 * Constant object identifiers for X25519, X448, Ed25519 and Ed448, each a numbered branch under
 * one shared base arc.
 */
package edec;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface EdwardsOids
{
    ASN1ObjectIdentifier edwardsArc = new ASN1ObjectIdentifier("1.3.101");

    /**
     * intern() keeps one canonical instance per identifier.
     */
    ASN1ObjectIdentifier x25519Oid = edwardsArc.branch("110").intern();
    ASN1ObjectIdentifier x448Oid = edwardsArc.branch("111").intern();

    ASN1ObjectIdentifier ed25519Oid = edwardsArc.branch("112").intern();
    ASN1ObjectIdentifier ed448Oid = edwardsArc.branch("113").intern();
}
