package datamatrix;

import com.google.zxing.FormatException;
import com.google.zxing.datamatrix.decoder.Version;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The Data Matrix symbol sizes, in version order: symbol rows and columns and the size of one
 * data region (dataRegion rows, dataWidth columns). VERSIONS is read from ZXing's version table.
 */
public final class SymbolVersion {
    public static final SymbolVersion[] VERSIONS = buildVersions();

    public final int versionNumber;
    public final int symbolRows;
    public final int symbolColumns;
    public final int dataRegion;
    public final int dataWidth;

    public SymbolVersion(Version version) {
        this.versionNumber = version.getVersionNumber();
        this.symbolRows = version.getSymbolSizeRows();
        this.symbolColumns = version.getSymbolSizeColumns();
        this.dataRegion = version.getDataRegionSizeRows();
        this.dataWidth = version.getDataRegionSizeColumns();
    }

    private static SymbolVersion[] buildVersions() {
        ArrayList<SymbolVersion> versions = new ArrayList<>();
        for (int rows = 8; rows <= 144; rows += 2) {
            for (int columns = 8; columns <= 144; columns += 2) {
                try {
                    versions.add(new SymbolVersion(Version.getVersionForDimensions(rows, columns)));
                } catch (FormatException ignored) {
                    // not a symbol size
                }
            }
        }
        Collections.sort(versions, Comparator.comparingInt(v -> v.versionNumber));
        return versions.toArray(new SymbolVersion[0]);
    }
}
