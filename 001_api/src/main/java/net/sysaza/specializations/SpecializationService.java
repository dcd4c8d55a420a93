/*
 * Reads the Solutions records of the context's lifecycle whose IsDefault or IsActive flag is true
 * and maps each one to a Solution object. The single service instance hands out a new, stateless
 * Specializations on each call. That object runs one metadata query per call and closes it before
 * returning the list.
 */
package net.sysaza.specializations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.sysaza.dataaccess.BdmType;
import net.sysaza.dataaccess.MetadataQuery;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;
import net.sysaza.utilities.data.NwDataUtils;
import net.sysaza.utilities.exceptions.NwException;

import org.bson.Document;

/**
 * The solutions a tenant and zone run.
 */
public final class SpecializationService {
  private static final SpecializationService INSTANCE = new SpecializationService();

  public static SpecializationService getInstance() {
    return INSTANCE;
  }

  public Specializations getByTenantAndZone(NwContext nwCtx) {
    return new Specializations();
  }

  public static final class Specializations {
    /**
     * Marks both flags as TRUEFALSE, so their conditions cast the stored value to boolean instead
     * of comparing text.
     */
    private static final Map<String, NwDataFieldType> FIELD_TYPE_MAP = Map.of(
        "IsDefault", NwDataFieldType.TRUEFALSE,
        "IsActive", NwDataFieldType.TRUEFALSE,
        "Lifecycle", NwDataFieldType.TEXT);

    /**
     * The Solutions records of the context's lifecycle that are default or active.
     */
    public List<Solution> getDefaultAndActiveSolutions(NwContext nwCtx) throws NwException {
      // Matches records where IsDefault or IsActive is true; the query then ANDs in the Lifecycle
      // match.
      Document filter = new Document("$or", Arrays.asList(new Document("IsDefault", true), new Document("IsActive", true)));
      List<Solution> solutions = new ArrayList<>();
      try (MetadataQuery query = new MetadataQuery()) {
        // The table name comes from Solution's annotation, here Solutions.
        query.loadSingleData(nwCtx, nwCtx.getLifecycle(), NwDataUtils.getPersistenceTable(Solution.class), filter, null,
            BdmType.TENANTCORE, nwCtx.getZoneData(), FIELD_TYPE_MAP);
        while (query.hasNext()) {
          solutions.add(NwDataUtils.documentToObject(Solution.class, query.getNextDocument()));
        }
      }
      return solutions;
    }
  }

  @NwDataEnabled(table = "Solutions", uniqueKey = "SolutionName")
  public static final class Solution {
    /**
     * When a record has no SolutionFamilies key, this empty list stays, since String is not a
     * mapped element type.
     */
    @NwDataField(key = "SolutionFamilies", type = NwDataFieldType.MULTISELECT_TEXT)
    private List<String> solutionFamilies = new ArrayList<>();

    /**
     * The system groups whose extension applications the solution brings.
     */
    public List<String> getSolutionFamilies() {
      // Returns the held list itself, not a copy.
      return solutionFamilies;
    }
  }

  private SpecializationService() {
  }
}
