package pt.bridalin.pos.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Escreve as datas no formato JSON que o servidor (.NET/WCF) lê: "/Date(ms+hhmm)/", com os
 * milissegundos desde 1970 em UTC e o fuso do dispositivo nessa data, para o servidor a tratar
 * como hora local. É o formato que DotNetDateDeserializer lê.
 */
public class DateSerializer implements JsonSerializer<Date> {

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        int minutos = TimeZone.getDefault().getOffset(src.getTime()) / 60000;
        return new JsonPrimitive(String.format(Locale.US, "/Date(%d%s%02d%02d)/", src.getTime(),
                minutos < 0 ? "-" : "+", Math.abs(minutos) / 60, Math.abs(minutos) % 60));
    }
}
