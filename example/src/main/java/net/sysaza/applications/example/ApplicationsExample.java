/*
 * Command-line demo of the application service and app loader against one lifecycle: it loads a
 * processed application by name, prints its pages, rows and view fields, then prints the keys of
 * the same application's raw record. With a third argument it also fetches and prints an extension
 * application. The raw record then feeds the app loader twice, once for the generation views and
 * once for the builder views. Each list is printed as one comma-joined line through a single
 * helper.
 */
package net.sysaza.applications.example;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.sysaza.applications.api.apploader.AppLoader;
import net.sysaza.applications.api.appservice.ApplicationService;
import net.sysaza.applications.api.metadata.applications.AppBuilderDefinition;
import net.sysaza.applications.api.metadata.applications.AppGenerationDefinition;
import net.sysaza.applications.api.metadata.applications.ApplicationDefinition;
import net.sysaza.applications.api.metadata.applications.ApplicationPage;
import net.sysaza.applications.api.metadata.applications.ApplicationRow;
import net.sysaza.applications.api.metadata.applications.DetailViewField;
import net.sysaza.applications.api.metadata.applications.ExtensionApplicationDefinition;
import net.sysaza.applications.api.metadata.applications.ListViewField;
import net.sysaza.context.NwBasicContext;
import net.sysaza.context.TenantData;
import net.sysaza.context.ZoneData;
import net.sysaza.utilities.exceptions.NwException;

import org.bson.Document;

/**
 * Loads an application, its raw record, an extension application and its generation and builder
 * views, and prints what came back. Arguments: lifecycle, application name, optionally the name
 * of an extension application.
 */
public final class ApplicationsExample {

  public static void main(String[] args) throws NwException {
    // The first two arguments are required; with fewer, an index exception is thrown before
    // anything is loaded.
    String lifecycle = args[0];
    String appName = args[1];
    // The lifecycle names both the context and its zone, and the tenant is fixed to demo.
    NwBasicContext ctx = new NwBasicContext(lifecycle, new TenantData("demo"), new ZoneData(lifecycle));
    ApplicationService service = ApplicationService.getInstance();

    // A null nwId makes the service look the application up by name.
    ApplicationDefinition app = service.loadApplication(ctx, appName, null, lifecycle);
    // The service returns null for an unknown name, so the program stops here instead of failing
    // on the calls below.
    if (app == null) {
      System.out.println("Application " + appName + " was not found in lifecycle " + lifecycle + ".");
      return;
    }
    System.out.println("Application " + app.getName() + " (" + app.getType() + ", table " + app.getTable() + ")");
    System.out.println("  extension apps: " + app.getExtensionAppNames());
    print("pages", app.getPages(), ApplicationPage::getPageName);
    print("rows", app.getRows(), row -> row.getRowName() + " " + row.getFormComponentTitle());
    print("list view", app.getListViewFields(), ListViewField::getFieldAndTable);
    print("detail view", app.getDetailViewFields(), field -> field.getFieldAndTable() + (field.isReadOnly() ? " read-only" : ""));

    // The unprocessed Document, not the loaded definition, is what the app loader takes further
    // down.
    Document record = service.fetchUnProcessedApplication(ctx, appName);
    System.out.println("Raw record " + record.getString("ApplicationName") + ": " + record.keySet());

    // Optional third argument: the name of an extension application.
    if (args.length > 2) {
      ExtensionApplicationDefinition ext = service.fetchExtensionApplication(ctx, args[2], lifecycle);
      System.out.println("Extension application " + ext.getName() + " of " + ext.getBaseApplication());
      print("pages", ext.getPages(), ApplicationPage::getPageName);
      print("rows", ext.getRows(), ApplicationRow::getRowName);
      print("detail view", ext.getDetailViewFields(), field -> field.getFieldAndTable() + " in " + field.getRow());
    }

    AppGenerationDefinition generation = AppLoader.getInstance().loadAppGeneration(ctx, record);
    System.out.println("Generation views");
    print("list view", generation.getListViewFields(), field -> field.getFieldAndTable() + " " + field.getFieldStatus());
    // Subtable field names are appended only for detail fields that have a subtable list.
    print("detail view", generation.getDetailGenerationViewFields(), field -> field.getFieldAndTable() + " " + field.getFieldStatus()
        + (field.getSubtableFields() == null ? "" : " " + field.getSubtableFields().stream().map(DetailViewField::getField).collect(Collectors.toList())));
    // The card view list can be null, so it is printed only when present; the builder's card
    // selections below follow the same rule.
    if (generation.getGenerationCardViewFields() != null) {
      print("card view", generation.getGenerationCardViewFields(), field -> field.getField() + " " + field.getStatus());
    }

    AppBuilderDefinition builder = AppLoader.getInstance().loadAppBuilder(ctx, record);
    System.out.println("Builder views");
    print("detail view", builder.getDetailViewFields(), field -> field.getFieldAndTable() + " " + field.getFieldStatus());
    print("list view", builder.getListViewFields(), field -> field.getFieldAndTable() + " " + field.getFieldStatus());
    if (builder.getCardLayoutFieldSelections() != null) {
      print("card view", builder.getCardLayoutFieldSelections(), field -> field.getField() + " " + field.getStatus());
    }
    print("subtable fields", builder.getSubtableFields(), field -> field.getSubtable() + "." + field.getField() + " " + field.getFieldStatus());
  }

  /**
   * Applies describe to each element and joins the results with commas; an empty list prints just
   * the title and colon.
   */
  private static <T> void print(String title, List<T> fields, Function<T, String> describe) {
    System.out.println("  " + title + ": " + fields.stream().map(describe).collect(Collectors.joining(", ")));
  }

  /**
   * Holds only static members, so no instance is made.
   */
  private ApplicationsExample() {
  }
}
