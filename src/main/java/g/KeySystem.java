package g;

/**
 * Mutable public fields describing one key system and its identifiers.
 */
public class KeySystem {
  public String type;
  public String prettyName;
  public String uuid;
  public String schemeId;
  public String reverseDomain;
}
