package com.cydabex.example;

import com.cydabex.api.Cydabex;
import com.cydabex.api.Model;
import com.cydabex.api.ROM;
import com.cydabex.api.Rempler;

import java.io.File;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Runs the library from a rom.xml: its readers fill the model, its reporters write into the
 * output folder, and the model is printed. Arguments: the rom.xml file and the output folder.
 */
public final class Example {

    private Example() { }

    public static void main(final String[] args) throws Exception {
        final ROM rom = new ROM(new File(args[0]));
        System.out.printf("readers: %s%nreporters: %s%n", rom.readers(), rom.reporters());
        final Rempler rempler = Cydabex.getFactory().makeRempler(rom);
        final Model model = rempler.read();
        rempler.report(model, new File(args[1]));
        model.save(new OutputStreamWriter(System.out, StandardCharsets.UTF_8));
        System.out.println();
    }

}
